/*
 * Matches typed input against a character-per-line pinyin string, for searching Chinese text by
 * spelled or T9-dialled letters. The first three methods turn input into a list of letter
 * positions, each holding the character codes allowed there: raw codes, one upper-cased letter, or
 * the three or four letters of a T9 digit. The getPinyOnLetterIndex variants take that list and a
 * pinyin string with one line per Chinese character. They return a status plus the indexes of the
 * matched lines, and two of them also return the offsets of the matched characters within the
 * whole string. Matching compares exact character codes, so pinyin and letter lists must use the
 * same case.
 */
package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;

/**
 * Has no fields, so each method depends only on its arguments and allocates its result lists
 * afresh on every call.
 */
public class T9PinyUtil {
    /**
     * 返回数字密码的数字等效键值数组
     *
     * @param inputLetterList 密码
     */
    public static ArrayList<Integer> getNumListToCharArray(String inputLetterList) {
        ArrayList<Integer> numCharLetter = null;
        // Returns null when StringUtil.StringEmpty reports the input empty; otherwise each element
        // is the UTF-16 code of one character, so "a2" gives [97, 50]. This flat list is the shape
        // getPinyOnLetterIndex_new takes as numList.
        if (!StringUtil.StringEmpty(inputLetterList)) {
            int size = inputLetterList.length();
            numCharLetter = new ArrayList<Integer>(size);
            for (int i = 0; i < inputLetterList.length(); i++)
                numCharLetter.add((int) inputLetterList.charAt(i));
        }
        return numCharLetter;
    }

    /**
     * 返回字母密码数组，每个字母转成大写后单独作为一个集合
     */
    public static ArrayList<ArrayList<Integer>> getLetterListToCharArray(String inputLetterList) {
        ArrayList<ArrayList<Integer>> numCharLetter = null;
        if (!StringUtil.StringEmpty(inputLetterList)) {
            // Upper-casing gives the same letter codes getNumberToCharArray produces, so both
            // outputs can feed the same matchers; "ab" becomes [[65], [66]].
            inputLetterList = inputLetterList.toUpperCase();
            int size = inputLetterList.length();
            numCharLetter = new ArrayList<ArrayList<Integer>>(size);
            ArrayList<Integer> itemList = null;
            for (int i = 0; i < inputLetterList.length(); i++) {
                itemList = new ArrayList<Integer>(1);
                itemList.add((int) inputLetterList.charAt(i) + 0);
                numCharLetter.add(itemList);
            }
        }
        return numCharLetter;
    }

    /**
     * 返回数字字母的集合，含 0、1、*、# 时返回 null
     */
    public static ArrayList<ArrayList<Integer>> getNumberToCharArray(String inputNumber) {
        inputNumber.indexOf("1");
        inputNumber.indexOf("0");
        ArrayList<ArrayList<Integer>> numCharLetter = null;
        // A null inputNumber throws NullPointerException at the first indexOf call. Characters
        // other than 2 to 9 that are not rejected here, such as letters, fall through every case
        // and leave an empty list at their position.
        if (inputNumber.indexOf("1") > -1 || inputNumber.indexOf("0") > -1 || inputNumber.indexOf("*") > -1 || inputNumber.indexOf("#") > -1)
            return null;
        char[] numChar = inputNumber.toCharArray();
        numCharLetter = new ArrayList<ArrayList<Integer>>(inputNumber.length());
        ArrayList<Integer> itemList = null;
        for (int i = 0; i < numChar.length; i++) {// 2-9
            // 按 T9 键盘把数字映射为对应的大写字母，65 为 'A'
            itemList = new ArrayList<Integer>(3);
            // j runs 1 to 4, and the three-letter keys skip j == 4, so each list holds three or
            // four codes in ascending order; "27" gives [[65,66,67],[80,81,82,83]].
            for (int j = 1; j < 5; j++) {// 每个数字最多对应 4 个字母
                switch (numChar[i]) {
                    case '7':
                        // Key 7 adds 80 to 83, the four letters P to S.
                        itemList.add(j + 79);
                        break;
                    case '9':
                        // Key 9 adds 87 to 90, the four letters W to Z.
                        itemList.add(j + 86);
                        break;
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                        if (j != 4)
                            itemList.add(j + 64 + ((numChar[i] - 50) * 3));
                        break;
                    case '8':
                        if (j != 4)
                            itemList.add(j + 83);
                }
            }
            numCharLetter.add(itemList);
        }
        return numCharLetter;
    }

    /**
     * 按字母集合匹配拼音，返回 {索引状态, 匹配的汉字索引, 拼音中匹配字母的位置}，不匹配返回 null
     *
     * @param Piny       拼音，每个汉字的拼音占一行
     * @param letterList 字母集合
     */
    public static Object[] getPinyOnLetterIndex(String Piny, ArrayList<ArrayList<Integer>> letterList) {
        // Trailing empty lines are dropped by split, but any other empty line makes charAt(0)
        // below throw StringIndexOutOfBoundsException.
        String[] list = Piny.split("\\n");
        ArrayList<Integer> indexList = new ArrayList<Integer>(list.length);
        ArrayList<Integer> pinyList = new ArrayList<Integer>(list.length);
        Object[] obj = null;
        boolean IsOK = false, IsComperLetter = false;
        // allPinyIndex is the offset in Piny where the current line starts, counting one for each
        // newline; tempLetteIndex is the next letter position still to be matched.
        int okLength = 0, okCount = 0, IndexStatus = -1, allPinyIndex = 0, tempLetteIndex = 0;
        // First attempt: letter position i must match the first character of line i, for every
        // position, as with typing initials.
        if (list.length >= letterList.size()) {
            for (int i = 0; i < letterList.size(); i++) {
                if (letterList.get(i).contains((int) list[i].charAt(0))) {
                    pinyList.add(allPinyIndex);
                    indexList.add(i);
                    IsOK = true;
                    // With lines "BEI" and "JING", the offsets recorded are 0 and then 4, since
                    // "BEI" plus its newline takes four characters.
                    allPinyIndex += list[i].length() + 1;
                } else {
                    IsOK = false;
                    break;
                }
            }
            if (!IsOK)
                indexList.clear();
            else {// 获取当前浏览的索引状态
                IsOK = true;
                // Status 0 means the initials covered every line; 1 means they covered only the
                // leading lines.
                if (indexList.size() == list.length) {// 全部是汉字
                    IndexStatus = 0;
                } else {
                    IndexStatus = 1;
                }
            }
        }
        //-----规则完全匹配.end
        if (!IsOK) {// 组合,假如拼音过多 如：shengxinzhiyai
            // Second attempt: each line consumes a run of letters from its own start, and a line
            // that matches nothing restarts the count from letter 0 at the next line.
            indexList.clear();
            pinyList.clear();

            ArrayList<Integer> pinyListTemp = new ArrayList<Integer>(5);
            int pinyItemIndex = -1;
            tempLetteIndex = 0;
            allPinyIndex = 0;
            // Lines "SHENG" and "XIN" with letters S, H, X: S and H match offsets 0 and 1, E stops
            // the line, then X matches offset 6, giving pinyList [0,1,6], indexList [0,1] and
            // status 0.
            for (int j = 0; j < list.length; j++) {
                IsComperLetter = false;
                String PinyChar = list[j];
                pinyItemIndex = -1;
                for (int j_j = 0; j_j < PinyChar.length(); j_j++) {
                    pinyItemIndex++;
                    boolean indexIsComperLetter = false;
                    int i = tempLetteIndex;
                    if (i < letterList.size() && letterList.get(i).contains((int) PinyChar.charAt(j_j))) {
                        indexIsComperLetter = true;
                        IsComperLetter = true;// 有一个匹配上
                        // 下一个汉字的首字母也能匹配当前字母时，留给下一个汉字
                        if (j + 1 < list.length && i + 1 < letterList.size() && i > 0
                                && letterList.get(i).contains((int) list[j + 1].charAt(0))) {
                            // Deferring leaves tempLetteIndex unchanged and ends this line, so the
                            // next line's first character is tried on the same letter. The i > 0
                            // test keeps letter 0 on the line where a run starts, and the i + 1
                            // test keeps the last letter from being deferred. The line still joins
                            // indexList because IsComperLetter is already true.
                            indexIsComperLetter = false;
                        } else {
                            pinyListTemp.add(allPinyIndex + pinyItemIndex);
                            tempLetteIndex++;
                        }
                    }
                    if (!indexIsComperLetter)
                        break;
                }
                allPinyIndex += PinyChar.length() + 1;
                // A line with no match breaks the current run. If a run was in progress, the same
                // line is retried from letter 0. The lists are cleared before the retry, so a line
                // is retried at most once.
                if (!IsComperLetter) {
                    tempLetteIndex = 0;
                    if (indexList.size() > 0) {
                        j -= 1;
                        allPinyIndex -= PinyChar.length() + 1;
                    }
                    indexList.clear();
                    pinyList.clear();
                } else {
                    indexList.add(j);
                    pinyList.addAll(pinyListTemp);
                }
                pinyListTemp.clear();
                if (tempLetteIndex >= letterList.size())
                    break;
            }
            // Success needs exactly one offset per letter position. Status 0 means every line took
            // part; otherwise it is 2.
            if (pinyList.size() == letterList.size()) {// 假如相等就成功了
                if (indexList.size() == list.length) {// 全部匹配上了
                    IndexStatus = 0;
                } else {
                    IndexStatus = 2;
                }
                IsOK = true;
            }
        }//------组合完成。end
        if (!IsOK) {//可能一个汉字全匹配，而另一个汉字不匹配，所以要重新拆分。指具体一个汉字。
            // Third attempt: each line may match only a prefix of itself against consecutive
            // letters, the run may start at any line, and the first unmatched line after a match
            // ends it.
            indexList.clear();
            pinyList.clear();
            boolean indexIsComperLetter = false;
            IsComperLetter = false;
            tempLetteIndex = 0;
            allPinyIndex = 0;
            for (int j = 0; j < list.length; j++) {
                indexIsComperLetter = false;
                String PinyChar = list[j];
                okLength = -1;
                int pinyItemIndex = -1;
                for (int j_j = 0; j_j < PinyChar.length(); j_j++) {
                    pinyItemIndex++;
                    // okLength is reset to -1 at the start of each line and after each match. It
                    // therefore becomes 0 only when this character matches, and an exhausted
                    // letter list also ends the line.
                    if (tempLetteIndex < letterList.size() && tempLetteIndex > -1) {
                        if (letterList.get(tempLetteIndex).contains((int) PinyChar.charAt(j_j))) {
                            pinyList.add(allPinyIndex + pinyItemIndex);
                            okLength++;
                        } else
                            okLength = -1;
                    }
                    if (okLength == -1) {
                        break;
                    } else {
                        indexIsComperLetter = true;
                        IsComperLetter = true;
                        okLength = -1;
                        tempLetteIndex++;
                        if (j == 0) {// 第一组索引对比成功了
                            // Status 1 marks a run that began on the first line, and 2 marks one
                            // that began later.
                            IndexStatus = 1;
                        } else if (IndexStatus == -1)
                            IndexStatus = 2;
                        // One entry is added per matched letter, so a line index repeats. With
                        // "BEI" and "JING" and letters B, E, J, this loop gives indexList [0,0,1]
                        // and pinyList [0,1,4].
                        indexList.add(j);//添加索引
                        if (tempLetteIndex >= letterList.size()) break;
                    }
                }
                allPinyIndex += PinyChar.length() + 1;
                // 之前匹配过而当前汉字没有匹配上，说明匹配过程已经结束
                if (IsComperLetter && !indexIsComperLetter)
                    break;
                if (indexIsComperLetter)//当前有匹配任意一个汉字
                    okCount++;
                if (tempLetteIndex >= letterList.size())//已经匹配完成了
                    break;
            }
            // The run counts only if the last line visited matched and every letter was used;
            // otherwise the cleared indexList makes the method return null.
            if (IsComperLetter && indexIsComperLetter && tempLetteIndex >= letterList.size()) {//匹配完成了
                if (okCount == list.length) {// 全部匹配上了
                    IndexStatus = 0;
                } else if (indexList.size() >= list.length && IndexStatus == -1) {
                    IndexStatus = 1;
                }
            } else
                indexList.clear();
        }//------完全拆分的匹配，完成。end
        // The result is {status, line indexes, character offsets}. An empty letterList yields an
        // empty indexList and therefore null, even though the second attempt counts zero offsets
        // as a full match.
        if (indexList != null && indexList.size() > 0) {
            obj = new Object[3];
            obj[0] = IndexStatus;
            obj[1] = indexList;
            obj[2] = pinyList;
        }
        return obj;
    }


    /**
     * 同 getPinyOnLetterIndex，另外允许拼音字母与输入的原始字符（如数字）相同时也算匹配
     *
     * @param Piny       拼音，每个汉字的拼音占一行
     * @param letterList 字母集合
     * @param numList    输入的原始字符
     */
    public static Object[] getPinyOnLetterIndex_new(String Piny, ArrayList<ArrayList<Integer>> letterList, ArrayList<Integer> numList) {
        // Exceptions from any step, including bad indexes into numList or empty lines, are logged
        // by the catch below, and the method then returns null.
        try {
            String[] list = Piny.split("\\n");
            ArrayList<Integer> indexList = new ArrayList<Integer>(list.length);
            ArrayList<Integer> pinyList = new ArrayList<Integer>(list.length);
            Object[] obj = null;
            boolean IsOK = false, IsComperLetter = false;
            int okLength = 0, okCount = 0, IndexStatus = -1, allPinyIndex = 0, tempLetteIndex = 0;
            if (list.length >= letterList.size()) {
                for (int i = 0; i < letterList.size(); i++) {
                    // numList.get(i) unboxes to int, so it compares the raw input code with the
                    // pinyin character. A typed '2' thus also matches a literal '2' in the pinyin.
                    if (letterList.get(i).contains((int) list[i].charAt(0)) || (numList != null && numList.get(i) == list[i].charAt(0))) {
                        pinyList.add(allPinyIndex);
                        indexList.add(i);
                        IsOK = true;
                        allPinyIndex += list[i].length() + 1;
                    } else {
                        IsOK = false;
                        break;
                    }
                }
                if (!IsOK)
                    indexList.clear();
                else {// 获取当前浏览的索引状态
                    IsOK = true;
                    if (indexList.size() == list.length) {// 全部是汉字
                        IndexStatus = 0;
                    } else {
                        IndexStatus = 1;
                    }
                }
            }
            //-----规则完全匹配.end
            if (!IsOK) {// 组合
                indexList.clear();
                pinyList.clear();

                ArrayList<Integer> pinyListTemp = new ArrayList<Integer>(5);
                int pinyItemIndex = -1;
                // pinyListTemp2 holds at most one offset: the position of a letter that was
                // deferred to the next line.
                ArrayList<Integer> pinyListTemp2 = new ArrayList<Integer>(3);
                boolean nextComperLetter = false;
                tempLetteIndex = 0;
                allPinyIndex = 0;
                for (int j = 0; j < list.length; j++) {
                    IsComperLetter = false;
                    String PinyChar = list[j];
                    pinyItemIndex = -1;
                    for (int j_j = 0; j_j < PinyChar.length(); j_j++) {
                        pinyItemIndex++;
                        boolean indexIsComperLetter = false;
                        int i = tempLetteIndex;
                        if (i < letterList.size()) {
                            // numList is read here without a null check. If this phase runs with a
                            // null numList, the NullPointerException reaches the catch block and
                            // the method returns null.
                            if (letterList.get(i).contains((int) PinyChar.charAt(j_j)) || numList.get(i) == PinyChar.charAt(j_j)) {
                                indexIsComperLetter = true;
                                IsComperLetter = true;// 有一个匹配上
                                // A position held by the deferral below is taken by this character
                                // when it matches, committed when it does not, and a position still
                                // held at the end is flushed after the loop.
                                if (nextComperLetter) {// 暂存的字母由当前字符接收
                                    nextComperLetter = false;
                                }
                                // Any held offset is discarded, because the letter it stood for
                                // has just been matched by this character.
                                pinyListTemp2.clear();
                                // 下一个汉字的首字母也能匹配当前字母时，先暂存
                                if (j + 1 < list.length && i + 1 < letterList.size() && i > 0
                                        && (letterList.get(i).contains((int) list[j + 1].charAt(0))
                                        || numList.get(i) == list[j + 1].charAt(0))) {
                                    indexIsComperLetter = false;
                                    nextComperLetter = true;
                                    // The offset is kept rather than dropped, so it can still be
                                    // committed if the next line fails to take the letter.
                                    pinyListTemp2.add(allPinyIndex + pinyItemIndex);
                                } else {
                                    nextComperLetter = false;
                                    pinyListTemp.add(allPinyIndex + pinyItemIndex);
                                    tempLetteIndex++;
                                }
                            } else {
                                if (nextComperLetter) {
                                    // The next line could not take the deferred letter, so the
                                    // held offset is committed and the letter is consumed.
                                    tempLetteIndex++;
                                    pinyList.addAll(pinyListTemp2);
                                }
                                nextComperLetter = false;
                                pinyListTemp2.clear();
                            }
                        }
                        if (!indexIsComperLetter)
                            break;
                    }
                    allPinyIndex += PinyChar.length() + 1;
                    if (!IsComperLetter) {
                        tempLetteIndex = 0;
                        if (indexList.size() > 0) {
                            j -= 1;
                            allPinyIndex -= PinyChar.length() + 1;
                        }
                        indexList.clear();
                        pinyList.clear();
                    } else {
                        indexList.add(j);
                        pinyList.addAll(pinyListTemp);
                    }
                    pinyListTemp.clear();
                    if (tempLetteIndex >= letterList.size())
                        break;
                }
                // A deferral still pending when the lines run out is committed, so its letter
                // counts toward the size check below.
                if (nextComperLetter && pinyListTemp2.size() > 0) {
                    pinyList.addAll(pinyListTemp2);
                }
                if (pinyList.size() == letterList.size()) {
                    if (indexList.size() == list.length) {// 全部匹配上了
                        IndexStatus = 0;
                    } else {
                        IndexStatus = 2;
                    }
                    IsOK = true;
                }
            }//------组合完成。
            if (!IsOK) {//可能一个汉字全匹配，而另一个汉字不匹配，所以要重新拆分。指具体一个汉字。
                // The third attempt ignores numList and matches letter lists only, exactly as in
                // getPinyOnLetterIndex.
                indexList.clear();
                pinyList.clear();
                boolean indexIsComperLetter = false;
                IsComperLetter = false;
                tempLetteIndex = 0;
                allPinyIndex = 0;
                for (int j = 0; j < list.length; j++) {
                    indexIsComperLetter = false;
                    String PinyChar = list[j];
                    okLength = -1;
                    int pinyItemIndex = -1;
                    for (int j_j = 0; j_j < PinyChar.length(); j_j++) {
                        pinyItemIndex++;
                        if (tempLetteIndex < letterList.size() && tempLetteIndex > -1) {
                            if (letterList.get(tempLetteIndex).contains((int) PinyChar.charAt(j_j))) {
                                pinyList.add(allPinyIndex + pinyItemIndex);
                                okLength++;
                            } else
                                okLength = -1;
                        }
                        if (okLength == -1) {
                            break;
                        } else {
                            indexIsComperLetter = true;
                            IsComperLetter = true;
                            okLength = -1;
                            tempLetteIndex++;
                            if (j == 0) {// 第一组索引对比成功了
                                IndexStatus = 1;
                            } else if (IndexStatus == -1)
                                IndexStatus = 2;
                            indexList.add(j);
                            if (tempLetteIndex >= letterList.size()) break;
                        }
                    }
                    allPinyIndex += PinyChar.length() + 1;
                    // 之前匹配过而当前汉字没有匹配上，说明匹配过程已经结束
                    if (IsComperLetter && !indexIsComperLetter)
                        break;
                    if (indexIsComperLetter)//当前有匹配任意一个汉字
                        okCount++;
                    if (tempLetteIndex >= letterList.size())//已经匹配完成了
                        break;
                }
                if (IsComperLetter && indexIsComperLetter && tempLetteIndex >= letterList.size()) {//匹配完成了
                    if (okCount == list.length) {// 全部匹配上了
                        IndexStatus = 0;
                    } else if (indexList.size() >= list.length && IndexStatus == -1) {
                        IndexStatus = 1;
                    }
                } else
                    indexList.clear();
            }//------完全拆分的匹配，完成。end
            if (indexList != null && indexList.size() > 0) {
                obj = new Object[3];
                obj[0] = IndexStatus;
                obj[1] = indexList;
                obj[2] = pinyList;
            }
            return obj;
        } catch (Exception e) {
            AppLogs.PrintException(e);
        }
        return null;
    }

    /**
     * 逐个汉字依次匹配，一个不成功后面的就不再匹配，返回 {索引状态, 匹配的汉字索引}
     *
     * @param Piny       是汉字拼音拼起的字符串,本地
     * @param letterList 封装的关键字
     */
    public static Object[] getPinyOnLetterIndex_old(String Piny, ArrayList<ArrayList<Integer>> letterList) {
        // tempLetteIndex is the letter being compared in the current line, and okLength is how
        // many consecutive characters of that line matched.
        int IndexStatus = -1, tempLetteIndex = -1, okLength = 0;// 索引的状态
        String PinyChar;
        String[] list = Piny.split("\\n");
        boolean IsComperLetter = false, IsOK = false;
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        // Same initials check as getPinyOnLetterIndex, but only line indexes are kept, so the
        // result has two elements.
        if (list.length >= letterList.size()) {
            for (int i = 0; i < letterList.size(); i++) {
                if (letterList.get(i).contains((int) list[i].charAt(0))) {
                    indexList.add(i);
                    IsOK = true;
                } else {
                    IsOK = false;
                    break;
                }
            }
            if (!IsOK)
                indexList.clear();
            else {// 获取当前浏览的索引状态
                IsOK = true;
                if (indexList.size() == list.length) {// 全部是汉字
                    IndexStatus = 0;
                } else {
                    IndexStatus = 1;
                }
            }
        }
        // -----规则完全匹配.end

        if (!IsOK) {// 组合
            IsComperLetter = false;
            int LetterIndex = 0;
            // The loop runs one step past the last line, so running out of lines with letters
            // still unmatched is caught at j == list.length.
            for (int j = 0; j <= list.length; j++) {// L1

                // The failure sets IsOK false but leaves indexList filled; the final IsOK test is
                // what makes the method return null.
                if (j == list.length && j > 0) {
                    if (LetterIndex < letterList.size()) {
                        IndexStatus = -1;
                        IsOK = false;
                    }
                    break;
                }
                PinyChar = list[j];
                tempLetteIndex = LetterIndex;// 开始head
                okLength = 0;
                for (int j_j = 0; j_j < PinyChar.length(); j_j++) {// L2
                    int i = tempLetteIndex;
                    // This loop walks line characters and letter positions together, stopping at
                    // the first mismatch, at the end of the line, or when the letters run out.
                    while (i < letterList.size() && tempLetteIndex > -1 && j_j < PinyChar.length()) { // L3
                        if (!letterList.get(i).contains(// 匹配文字，匹配单个，组合另外算
                                (int) PinyChar.charAt(j_j))) {
                            // Pushing j_j past the line length ends both the while loop and the
                            // enclosing for, so each line is scanned once.
                            j_j = PinyChar.length() + 1;
                            break;
                        }
                        okLength++;
                        tempLetteIndex++;
                        j_j++;
                        i++;
                    }// L3
                    // A count equal to the line length means the whole pinyin of this character
                    // was typed.
                    if (okLength != PinyChar.length()) {
                        if (okLength == 0) {// 一次都不匹配上，就说明不是
                            j = list.length + 1;
                            okLength = 0;
                            IsComperLetter = false;
                            IndexStatus = -1;
                        } else {// 只匹配了拼音的一部分
                            j_j = PinyChar.length() + 1;
                            IsComperLetter = true;
                            if (IndexStatus == -1) {
                                // Status 3 marks a partial first line; a partial line after full
                                // ones turns status 1 into 2, and a full line never changes an
                                // earlier 3.
                                IndexStatus = 3;
                            }
                            if (IndexStatus == 1) {
                                IndexStatus = 2;
                            }
                            // Lines "BEI" and "JING" with letters B, E, I, J: BEI matches fully
                            // with status 1, J matches JING partly and uses the last letter,
                            // giving {2, [0,1]}.
                            if (tempLetteIndex == letterList.size()) {
                                indexList.add(j);
                                j = list.length + 1;
                            } else {
                                okLength = tempLetteIndex - LetterIndex;
                                indexList.add(j);
                            }
                        }
                    } else {
                        IsComperLetter = true;
                        if (IndexStatus == -1) {
                            IndexStatus = 1;
                        }
                        indexList.add(j);
                    }
                }// L2
                // LetterIndex moves past the letters this line used, so the next line starts at
                // the first unused letter.
                if (IsComperLetter) {
                    IsOK = true;
                    LetterIndex += okLength;
                    if (LetterIndex < letterList.size()) {
                        continue;
                    }
                    break;
                }
                IsOK = false;
                indexList.clear();
                break;
            }// L1
        }
        // The result here is {status, line indexes}, without character offsets.
        if (IsOK && indexList != null && indexList.size() > 0) {
            Object[] obj = new Object[2];
            obj[0] = IndexStatus;
            obj[1] = indexList;
            return obj;
        }
        return null;
    }

}
