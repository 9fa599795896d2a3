// Stand-in for Alipay face verification (an outside service: it verifies no one).
package com.alipay.face.api;

public interface ZIMCallback {
    public boolean response(ZIMResponse response);
}
