// Stand-in for the SIP SDK's native audio processor (echo cancellation), which no registry serves.
package com.milenex.ap;

public class M1 {
}
