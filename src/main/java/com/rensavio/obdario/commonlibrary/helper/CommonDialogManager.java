/*
 * A process-wide singleton that holds a few flags and a lazily resolved module service. It also
 * builds the common prompt dialog from a CommonDialogButton description. showDialog maps the first
 * two buttons onto the dialog's cancel and ok slots. When a button is picked, the module service
 * opens the page named by that button's tag and the dialog is dismissed.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

public class CommonDialogManager {

    /**
     * -1 marks the value as not yet computed; getTypeCode fills it from DeviceHelper on first
     * call, and setTypeCode can override it.
     */
    private int typeCode;

    private CommonDialogManager() {
        typeCode = -1;
    }

    private static volatile CommonDialogManager instance;

    public static CommonDialogManager getInstance() {
        // Double-checked locking: the volatile field ensures a thread that sees a non-null
        // instance sees it fully constructed.
        if (instance == null) {
            synchronized (CommonDialogManager.class) {
                if (instance == null) {
                    instance = new CommonDialogManager();
                }
            }
        }
        return instance;
    }

    public int getTypeCode() {
        if (typeCode == -1) {
            typeCode = DeviceHelper.getUsernameLength("");
        }
        return typeCode;
    }

    private boolean enabled;

    public boolean isPending() {
        return pending;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    private boolean loaded = false, pending = false;

    public void refreshLoaded() {
        // loaded reflects the device check only as of the last call and stays false until
        // refreshLoaded runs.
        loaded = DeviceHelper.isFoldableDevice();
    }

    private GsonParser parser = new GsonParser();

    public IObdarioModuleSeivice moduleService;

    public IObdarioModuleSeivice getModuleService() {
        if (null == moduleService) {
            // The result is cached in the public field; a null result is not kept, so the next
            // call looks it up again.
            moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        }
        return moduleService;
    }

    /**
     *  常规弹窗
     */
    public CustomObdarioDialogs showDialog(CommonDialogButton dialogBean, Context context) {
        // No dialog is built, and null is returned, when the description is null or has no
        // buttons.
        if (dialogBean == null || ListUtils.isEmpty(dialogBean.getButton()))
            return null;
        CustomObdarioDialogs show = new CustomObdarioDialogs(context);

        show.setTitle("温馨提示");
        show.setPlainMessage(dialogBean.getContent());
        show.setCancelable(true);
        String tag1 = "", tag2 = "";
        String text1 = "", text2 = null;
        // Only the first two buttons are read. For a single button, text2 stays null but goes
        // unused, because both text arguments then receive text1.
        for (int i = 0; i < dialogBean.getButton().size(); i++) {
            CommonDialogButton sonBean = dialogBean.getButton().get(i);
            if (i==0){
                text1 = sonBean.getText();
                tag1 = sonBean.getTag();
            }else if (i==1){
                text2 = sonBean.getText();
                tag2 = sonBean.getTag();
            }
        }

        // With two buttons, button 0 fills the cancel slot and button 1 fills the ok slot; a single
        // button fills the ok slot. The tags below follow the same swap, so change both together.
        show.setButtonTexts(dialogBean.getButton().size() == 1 ? text1 : text2, text1, null);


        // A single button gives an ok-only dialog, and its action goes through okTag, which holds
        // tag1 in that case.
        DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok_cancel;

        if (dialogBean.getButton().size() == 1){
            dialogType = DialogEnum.DialogType.ok;
        }

        final String okTag = dialogBean.getButton().size() == 1 ? tag1 : tag2;
        final String cancelTag = tag1;
        show.setButtons(dialogType, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs pickedDialog, Object payload, Object payload2) {
                // Exceptions from opening a page are swallowed, and dismiss is then skipped, so
                // the dialog stays open.
                try {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        getModuleService().openPage(okTag, context);
                        pickedDialog.dismiss();
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        getModuleService().openPage(cancelTag, context);
                        pickedDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        show.show();

        return show;
    }

}
