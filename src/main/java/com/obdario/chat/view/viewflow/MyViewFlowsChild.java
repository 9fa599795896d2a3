/*
 * Builds the grid shown for one MyViewFlowsType, either a face grid or a media menu grid. A caller
 * sets the type with setType, which creates and caches the matching grid, then fetches it with
 * getView and registers a LetterCallback through setOnItemClickListener. Both grids share one item
 * listener, which looks up the tapped entry and forwards the type code with that entry to the
 * callback. The class extends View but acts as the holder and factory of these grids.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;

import modules.core.device.ScreenConfig;
import base.app.ui.callback.LetterCallback;
import modules.core.ui.chat.viewflow.FlowHolder;

public class MyViewFlowsChild extends View {
    public static final String       TAG               = "MyViewFlowsChild";
    public Context                  context           = null;
    public FaceListView             faceListView      = null;
    public MediaMenuListView        menuListView      = null;
    public LetterCallback           itemClickCallback = null;
    /**
     * Decides which grid getView builds and how clicks are dispatched; NONE, DefaultGift and
     * AlbumInfo match no case, so getView returns null and clicks do nothing for them.
     */
    public MyViewFlowsType          type              = MyViewFlowsType.NONE;
    public FlowHolder holder                          = null;

    /**
     * One listener serves whichever grid exists, and it resolves the position against the grid of
     * the current type, so that grid must already have been built by getView.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (itemClickCallback != null) {
                switch (type) {
                    case DefaultFace:
                    case WXFace:
                    case DefaultFace2:
                    case BigFace1:
                    case BigFace2:
                    case DefaultGifFace:
                    case DefaultGifFace2:
                        // Entries without a faceId are dropped, so the callback only receives face
                        // entries that carry an id.
                        ExpressionImageInfo exp = faceListView.getFaceInfo(position);
                        if (exp != null && exp.faceId != null) {
                            itemClickCallback.callback(type.getCode(), exp);
                        }
                        break;
                    case ChatMenu_CutVideoOnly:
                    case ChatMenu_CutVideo_Voice:
                    case ChatMenu_CutGift:
                    case ChatMenu_Base:
                    case ChatMenu_Full:
                        MediaMenuInfo menuItem = menuListView.getMenuInfo(position);
                        // A media id below zero, such as -1, keeps the entry from being forwarded;
                        // ids of 0 and above reach the callback.
                        if (menuItem != null && menuItem.m_MidiaId > -1) {
                            itemClickCallback.callback(type.getCode(), menuItem);
                        }
                        break;
                }
            }
        }
    };

    public MyViewFlowsChild(Context context) {
        super(context);
        this.context = context;
    }

    private MediaMenuListView createMenuList(Context context) {
        MediaMenuListView menuList = new MediaMenuListView(context);
        menuList.setFocusableInTouchMode(false);
        menuList.setClickable(false);
        menuList.setSelector(R.drawable.transparent);
        if (type == MyViewFlowsType.ChatMenu_Base) {
            menuList.setNumColumns(4);
        } else {
            menuList.setNumColumns(4);
        }
        // A screenWidth below 800 selects tighter spacing and padding: 720 gives horizontal
        // spacing 2 and padding (5, 12, 5, 2), while 1080 gives spacing 4 by 6 and padding (6, 18,
        // 6, 10).
        if (ScreenConfig.getInstance().screenWidth < 800) {
            menuList.setHorizontalSpacing(2);
            menuList.setPadding(5, 12, 5, 2);
        } else {
            menuList.setHorizontalSpacing(4);
            menuList.setVerticalSpacing(6);
            menuList.setPadding(6, 18, 6, 10);
        }

        menuList.setGravity(Gravity.CENTER);
        menuList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        menuList.setOnItemClickListener(itemClickListener);
        return menuList;
    }

    /**
     * Column count depends on the type: 4 for the two big face sets, 7 for WXFace and 6 for the
     * other face types; spacing and padding then vary by type and by whether screenWidth is below
     * 800.
     */
    private FaceListView createFaceList(Context context) {
        FaceListView faceList = new FaceListView(context);
        faceList.setFocusableInTouchMode(false);
        faceList.setSelector(R.drawable.view_face_bg);
        faceList.setClickable(false);
        // Example: BigFace1 at screenWidth 1080 gets spacing 10 by 4 here, then padding (30, 10,
        // 27, 10) from the block below.
        if (type == MyViewFlowsType.BigFace1) {
            faceList.setNumColumns(4);
            if (ScreenConfig.getInstance().screenWidth < 800) {
                faceList.setHorizontalSpacing(5);
            } else {
                faceList.setHorizontalSpacing(10);
                faceList.setVerticalSpacing(4);
            }
        } else if (type == MyViewFlowsType.BigFace2) {
            faceList.setNumColumns(4);
            if (ScreenConfig.getInstance().screenWidth < 800) {
                faceList.setHorizontalSpacing(5);
            } else {
                faceList.setHorizontalSpacing(10);
                faceList.setVerticalSpacing(4);
            }
        } else if (type == MyViewFlowsType.WXFace) {
            // WXFace takes its side padding and row spacing from dimension resources, and the
            // padding block below skips it, so these values stay in effect.
            faceList.setNumColumns(7);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_left_padding);
            int verticalSpaceing = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_vertical_spacing);
            faceList.setPadding(padding, 0, padding, 0);
            faceList.setVerticalSpacing(verticalSpaceing);
        } else {
            faceList.setNumColumns(6);
            if (ScreenConfig.getInstance().screenWidth < 800) {
                // Animated face types get tighter spacing; at screenWidth 720 a DefaultGifFace
                // grid uses 3 by 7 and a DefaultFace grid 5 by 10.
                if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    faceList.setHorizontalSpacing(3);
                    faceList.setVerticalSpacing(7);
                } else {
                    faceList.setHorizontalSpacing(5);
                    faceList.setVerticalSpacing(10);
                }
            } else {
                if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    faceList.setHorizontalSpacing(6);
                    faceList.setVerticalSpacing(6);
                } else {
                    faceList.setHorizontalSpacing(7);
                    faceList.setVerticalSpacing(11);
                }
            }
        }
        // At screenWidth 720, DefaultFace and DefaultGifFace both get padding (20, 14, 19, 6),
        // while the big sets get (20, 6, 19, 6).
        if (type != MyViewFlowsType.WXFace) {
            if (ScreenConfig.getInstance().screenWidth < 800) {
                if (type == MyViewFlowsType.DefaultFace || type == MyViewFlowsType.DefaultFace2) {
                    faceList.setPadding(20, 14, 19, 6);
                } else if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    faceList.setPadding(20, 14, 19, 6);
                } else {
                    faceList.setPadding(20, 6, 19, 6);
                }
            } else {
                if (type == MyViewFlowsType.DefaultFace || type == MyViewFlowsType.DefaultFace2) {
                    faceList.setPadding(20, 20, 18, 6);
                } else if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    faceList.setPadding(20, 18, 16, 8);
                } else {
                    faceList.setPadding(30, 10, 27, 10);
                }
            }
        }

        faceList.setGravity(Gravity.CENTER);
        faceList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        faceList.setOnItemClickListener(itemClickListener);
        return faceList;
    }

    /**
     * The type must be stored before getView runs, since getView reads it to pick the grid; the
     * returned grid is kept only in the cached field.
     */
    public void setType(MyViewFlowsType type) {
        this.type = type;
        getView();
    }

    /**
     * The grid is created on the first call and the cached one is returned afterwards, so it keeps
     * the layout of the type in force when it was built, even if setType later picks another type
     * of the same family.
     */
    public View getView() {
        switch (type) {
            case DefaultFace:
            case WXFace:
            case DefaultFace2:
            case BigFace1:
            case BigFace2:
            case DefaultGifFace:
            case DefaultGifFace2: {
                if (faceListView == null) {
                    faceListView = createFaceList(context);
                }
                return faceListView;
            }
            case ChatMenu_CutVideoOnly:
            case ChatMenu_CutVideo_Voice:
            case ChatMenu_CutGift:
            case ChatMenu_Base:
            case ChatMenu_Full: {
                if (menuListView == null) {
                    menuListView = createMenuList(context);
                }
                return menuListView;
            }
        }
        return null;
    }

    /**
     * The item listener reads this field at click time, so a callback set after the grids exist
     * still takes effect, and null silences clicks.
     */
    public void setOnItemClickListener(LetterCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}
