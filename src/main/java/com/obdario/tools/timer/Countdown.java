package com.obdario.tools.timer;

/**
 * 倒计时计数：setSeconds 设置起始秒数，之后每秒调用一次 countDown（或 next），依次得到剩余秒数，
 * 到 0 为止（之后一直是 0）。验证码按钮的 TimerTask 用它来显示 "30s"、"29s" …
 */
public class Countdown {

	private int seconds = 0;

	public void setSeconds(int seconds) {
		this.seconds = Math.max(seconds, 0);
	}

	public int getSeconds() {
		return seconds;
	}

	/**
	 * The seconds left, then one less for the next call; 0 once the count has run out.
	 */
	public synchronized Integer countDown() {
		int left = seconds;
		if (seconds > 0) {
			seconds--;
		}
		return Integer.valueOf(left);
	}

	public Integer next() {
		return countDown();
	}
}
