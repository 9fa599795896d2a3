// Stand-in for the native AAC audio encoder binding (a device library: it encodes nothing).
package com.aac;

public class SWIGTYPE_p_int {
}
