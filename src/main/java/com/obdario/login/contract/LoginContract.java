/*
 * Presenter operations shared by the login screens. Request methods return nothing and report
 * later through whichever view the presenter holds. Config getters read stored preferences at once
 * and return the parsed result directly; most of them return null when nothing is stored.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.login.data.model.AvatarConfigModel;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.user.model.UserInfo;

public interface LoginContract extends BasePresenter {

    void checkIdentification(String nickname, String identity, String idcardPhoto, String user_id,
                             String verifycode, String refresh_key);

    void retrieveChangePhone(String old_phone, String new_phone, String code, String userid,String refresh_key);

    void quickLogin(String phone, String code, String version);

    void passwordLogin(String pwd, String login_type, String refresh_login);

    void fetchNickname(String oauth_type);

    void register(String register_type, UserInfo registerExtraInfo);

    /**
     * The result of this call reaches ChangePhoneView.onChangePhoneSuccess, not a general profile
     * view.
     */
    void updateUserInfo(String user_id, String sex, String birthday);

    /**
     * Returns a birthday string chosen by user type, or an empty string when none can be built.
     */
    String getBirthday(String uType);

    ImageConfigModel getImageConfig();

    GenderConfigModel getGenderConfig();

    EducationConfigModel getEducationConfig();

    AvatarConfigModel getAvatarConfig();

    NicknameConfigModel getNicknameConfig();

    InvitionCodeConfigModel getInvitationCodeConfig();
}
