/*
 * Interface with no methods, stored by TipsDialogView through setOnTipsClickListener.
 */
package com.misalia;

public interface TipsClickListener {
}
