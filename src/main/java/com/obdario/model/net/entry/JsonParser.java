package com.obdario.model.net.entry;

public class JsonParser {
}
