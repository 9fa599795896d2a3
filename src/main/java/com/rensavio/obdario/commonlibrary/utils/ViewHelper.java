package com.rensavio.obdario.commonlibrary.utils;

public class ViewHelper {
}
