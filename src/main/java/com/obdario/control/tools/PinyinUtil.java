/*
 * Converts Chinese text to toneless lowercase pinyin through pinyin4j and reduces it to one
 * uppercase initial for alphabetical grouping. getFirstLetter calls firstLetter, which calls
 * toPinyin, and adds the blank-text and non-letter checks.
 */
package com.obdario.control.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 获取汉语拼音首字母
 */
public class PinyinUtil {

	/**
	 * Shared output format, set once in the static block: lowercase, no tone marks, ü written as
	 * v.
	 */
	public static HanyuPinyinOutputFormat format;
	static{
		if(format==null){
			format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);    //小写
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
		}
	}
	
	/**
	 * Null or blank input comes back unchanged. Otherwise the text is trimmed, each character in
	 * U+4E00–U+9FA5 becomes its first listed reading and all other characters are kept, so "张a1"
	 * gives "zhanga1". A format exception returns what was built so far.
	 */
	public String toPinyin(String chinese) {
		if (chinese == null || "".equals(chinese.trim()))
			return chinese;
		
		chinese = chinese.trim();
		char[] char_ary = chinese.toCharArray();

		StringBuilder hanyupinyin = new StringBuilder("");
		try {
			for (int i = 0, len = char_ary.length; i < len; i++) {
				if (Character.toString(char_ary[i]).matches("[\\u4E00-\\u9FA5]+")) {
					boolean flag = false;
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(char_ary[i], format);// 将汉字的几种全拼都存到pinyin数组
					if (pinyin != null && pinyin.length > 0) {
						flag = true;
						hanyupinyin.append(pinyin[0]);// 取出该汉字全拼的第一种读音并连接到字符串hanyupinyin后
					}
					if (!flag) {
						hanyupinyin.append(Character.toString(char_ary[i]));// 没有拼音时直接取出该字符
					}
				} else {
					hanyupinyin.append(Character.toString(char_ary[i]));
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		chinese = hanyupinyin.toString();
		return chinese;
	}
	
	
	/**
	 * Needs text with at least one non-blank character: null or empty input throws at charAt, and
	 * all-whitespace input yields a space.
	 */
	public String firstLetter(String str){
		 return str=""+this.toPinyin(str).charAt(0);
	}

	/**
	 * The initial of the text's first reading as one capital letter A-Z, for letter headings and
	 * the letter bar; "#" for empty text or a first character that is no letter.
	 */
	public static String getFirstLetter(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		String letter = new PinyinUtil().firstLetter(str).toUpperCase();
		// "张三" gives "Z", while "9号" gives "9", which becomes "#".
		return letter.matches("[A-Z]") ? letter : "#";
	}

}
