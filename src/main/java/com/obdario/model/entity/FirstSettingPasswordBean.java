/*
 * A serializable holder for three public values: a DialogButton in exit_dialog and two strings,
 * right_button and tips_text. Each has a getter and a setter that read or replace the field with
 * no checks.
 */
package com.obdario.model.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class FirstSettingPasswordBean implements Serializable {

    public DialogButton exit_dialog;
    public String right_button;

    public DialogButton getExit_dialog() {return exit_dialog;}

    public String getRight_button() {return right_button;}

    public String getTips_text() {return tips_text;}

    public String tips_text;

    public void setExit_dialog(DialogButton exit_dialog) {this.exit_dialog = exit_dialog; }

    public void setRight_button(String right_button) {this.right_button = right_button; }

    public void setTips_text(String tips_text) {this.tips_text = tips_text; }
}
