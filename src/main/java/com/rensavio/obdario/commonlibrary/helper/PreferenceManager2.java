package com.rensavio.obdario.commonlibrary.helper;

public class PreferenceManager2 {
}
