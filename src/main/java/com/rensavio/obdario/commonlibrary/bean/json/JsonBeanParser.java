package com.rensavio.obdario.commonlibrary.bean.json;

/** The JSON parser under the name the registration screen uses (GsonParser's). */
public class JsonBeanParser extends GsonParser {
}
