// Stand-in for a native helper library.
package com.wifi;

public class BBB {
}
