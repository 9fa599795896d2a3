package com.obdario.data.parser;

import com.obdario.parser.ResponseParser;

/**
 * Reads the server's answers into the app's beans (ResponseParser under the name the first
 * registration screen uses; it reads the recommended users with parseRecommendList).
 */
public class RechargeParser extends ResponseParser {
}
