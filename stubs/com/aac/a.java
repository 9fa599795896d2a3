// Stand-in for the native AAC encoder and decoder binding (com.aac; a device library), which no
// registry serves: no native library is loaded, so it encodes and decodes nothing (handles are 0).
// The binding's int pointer under its shrunk name.
package com.aac;

public class a {

    int value;

    a(int value) {
        this.value = value;
    }
}
