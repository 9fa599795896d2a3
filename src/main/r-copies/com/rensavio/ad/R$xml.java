/*
 * Holds fixed IDs for XML resources under type byte 0x15, whose entry indices here are not
 * consecutive: 0x0001 and 0x0005 are absent.
 */
package com.rensavio.ad;

public final class R$xml {
    public static final int comm_update_apk_paths = 0x7f150000;
    public static final int gdt_file_path = 0x7f150002;
    public static final int ipd_file_paths = 0x7f150003;
    public static final int ksad_file_paths = 0x7f150004;
    public static final int pangle_file_paths = 0x7f150006;
    public static final int sdm_file_paths = 0x7f150007;
    public static final int zj_file_paths = 0x7f150008;

    private R$xml() {
    }
}
