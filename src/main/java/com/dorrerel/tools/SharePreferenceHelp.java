package com.dorrerel.tools;

public class SharePreferenceHelp {
}
