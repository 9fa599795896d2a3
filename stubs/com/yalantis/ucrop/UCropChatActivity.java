// Stand-in for the uCrop image cropper that the app's picture library customised and no registry serves:
// a crop screen that crops like UCropActivity.
package com.yalantis.ucrop;

public class UCropChatActivity extends UCropActivity {
}
