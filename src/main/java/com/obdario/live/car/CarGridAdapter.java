/*
 * Builds one of three kinds of grid cell for a SuperGridView from a list of LiveCar entries. The
 * kind is fixed at construction by viewType: 0 gives a store card with a price tag, 1 a text chip
 * with an optional corner badge, and 2 a detail row showing remaining validity. getView dispatches
 * on viewType, and each builder inflates a fresh layout, so no cell is reused and every cell sets
 * its visibility from scratch. Images load through the shared ImageLoader with one set of caching
 * options. In detail mode, expired entries are drawn through a zero-saturation grey filter, and
 * clicks are reported to the ResultCallback with codes 101 and 102.
 */
package com.obdario.live.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.LiveCar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarGridAdapter extends SuperGridView.GridAdapter{

    private Context context;
    private List<LiveCar> cars;
    /**
     * Built once in the constructor and reused for every image load: RGB_565 bitmaps, cached in
     * memory and on disk.
     */
    private DisplayImageOptions displayOptions = null;
    /**
     * Selects the cell builder in getView: 0, 1 or 2; any other value makes getView return null.
     */
    private int viewType = 0;
    /**
     * Receives detail-mode click events; when it is null, detail cells get no click handlers at
     * all.
     */
    private ResultCallback listener;
    /**
     * In detail mode, controls whether the validity-time text and the add-action layout are shown;
     * the other modes ignore it.
     */
    private boolean showExpire = false;
    /**
     * Zero-saturation colour filter applied to the images of expired detail entries.
     */
    private ColorMatrixColorFilter grayFilter = null;

    public CarGridAdapter(Context context, int viewType,List<LiveCar> cars,boolean showExpire,ResultCallback listener) {
        this.context = context;
        this.viewType = viewType;
        this.cars = cars;
        this.listener  = listener;
        this.showExpire = showExpire;
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        // Built only in detail mode, the one builder that uses it; in modes 0 and 1 the field
        // stays null.
        if(viewType == 2){
            // 创建一个颜色矩阵   
            ColorMatrix colorMatrix = new ColorMatrix();
            // 矩阵的饱和度为 0 时，表示没有颜色，这样图片就会渲染成灰色的对象
            colorMatrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return cars == null ? 0: cars.size();
    }

    @Override
    public LiveCar getItem(int position) {
        // Assumes a non-null list and an in-range position; unlike getCount, this does not
        // tolerate null, and List.get throws otherwise.
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies an entry while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(final int position) {

        // Each call builds a new view for the position; the adapter never reuses a previous cell.
        switch (viewType) {
            case 0:
                return buildCarItemView(position);
            case 1:
                return buildTextItemView(position);
            case 2:
                return buildDetailItemView(position);
        }
        // Reached for any viewType other than 0, 1 or 2.
        return null;
    }

    private View buildTextItemView(int position){
        LayoutInflater vi = LayoutInflater.from(context);
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // a container.
        View v = vi.inflate(R.layout.car_text_item_layout, null);
        TextView car_item_name = (TextView) v.findViewById(R.id.car_item_name);
        ImageView car_corner = (ImageView) v.findViewById(R.id.car_corner);
        LiveCar car = null;
        if (cars != null) {
            car = cars.get(position);
        }
        if (car != null) {
            car_item_name.setText(car.getText());
            // Only the exact string "1" marks the chip as selected; null, empty or any other value
            // clears the selected state.
            if(StringUtil2.isNotEmpty(car.getIsSelect())&&"1".equals(car.getIsSelect())){
                car_item_name.setSelected(true);
            }else {
                car_item_name.setSelected(false);
            }
            // A non-empty pic_tag is shown and loaded as the corner badge; otherwise the badge is
            // removed from the layout with GONE.
            if(StringUtil2.isNotEmpty(car.getPic_tag())){
                car_corner.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(car.getPic_tag(), car_corner, displayOptions);
            }else {
                car_corner.setVisibility(View.GONE);
            }
        }
        return v;
    }

    private View buildCarItemView(int position){
        LayoutInflater vi = LayoutInflater.from(context);
        View v = vi.inflate(R.layout.car_layout, null);
        ImageView img_car_cover_lightView = (ImageView) v.findViewById(R.id.img_car_cover_lightView);
        ImageView img_car = (ImageView) v.findViewById(R.id.img_car);
        TextView tv_car_name = (TextView) v.findViewById(R.id.tv_car_name);
        TextView tv_car_gift_gold = (TextView) v.findViewById(R.id.tv_car_gift_gold);
        LiveCar car = null;
        if (cars != null) {
            car = cars.get(position);
        }
        if (car != null) {
            // The cover light overlay is set up whenever pic is non-empty, even when the picture
            // itself is not loaded below.
            if(StringUtil2.isNotEmpty(car.getPic())){
                // The overlay alternates by position parity: position 0 gets the top drawable, 1
                // the bottom one, 2 the top one again.
                if(position % 2 ==0){
                    img_car_cover_lightView.setBackgroundResource(R.drawable.ic_video_car_top);
                }else {
                    img_car_cover_lightView.setBackgroundResource(R.drawable.ic_video_car_bottom);
                }
                Matrix matrix = new Matrix();
                // Horizontal skew factor 0.9 with no vertical skew, set as the overlay's image
                // matrix.
                matrix.setSkew(0.9f, 0);
                img_car_cover_lightView.setImageMatrix(matrix);
                // Only values starting with "http" are loaded; any other non-empty pic leaves
                // img_car with its layout default.
                if(car.getPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(car.getPic(), img_car, displayOptions);
                }
            }
            if(StringUtil2.isNotEmpty(car.getCarname())){
                // Name and price text each need their own value and a non-empty id. An entry
                // without an id shows neither, leaving only the picture area.
                if(StringUtil2.isNotEmpty(car.getId())){
                    tv_car_name.setText(car.getCarname());
                    tv_car_name.setVisibility(View.VISIBLE);
                }else {
                    tv_car_name.setVisibility(View.GONE);
                }
            }else {
                tv_car_name.setVisibility(View.GONE);
            }
            if(StringUtil2.isNotEmpty(car.getGoldtxt())){
                if(StringUtil2.isNotEmpty(car.getId())){
                    tv_car_gift_gold.setText(car.getGoldtxt());
                    tv_car_gift_gold.setVisibility(View.VISIBLE);
                }else {
                    tv_car_gift_gold.setVisibility(View.GONE);
                }
            }else {
                tv_car_gift_gold.setVisibility(View.GONE);
            }
            // Only the exact value "luxury" selects the orange price background; any other
            // gifttype, including null, gets blue. The background is set even when the price text
            // is hidden.
            if("luxury".equals(car.getGifttype())){
                tv_car_gift_gold.setBackgroundResource(R.drawable.car_price_bg_orange);
            }else {
                tv_car_gift_gold.setBackgroundResource(R.drawable.car_price_bg_blue);
            }
        }
        return v;

    }

    private View buildDetailItemView(final int position) {

        // The detail row is also inflated fresh, so every visibility, filter and alpha below is
        // set explicitly for each item.
        View v = LayoutInflater.from(context).inflate(R.layout.car_item_layout, null);

        TextView car_item_name = (TextView)v.findViewById(R.id.car_item_name);
        TextView car_item_timelong = (TextView)v.findViewById(R.id.car_item_timelong);
        ImageView car_item_pic_img = (ImageView)v.findViewById(R.id.car_item_pic_img);
        ImageView car_item_timelong_img = (ImageView)v.findViewById(R.id.car_item_timelong_img);
        final TextView tv_car_action = (TextView)v.findViewById(R.id.tv_car_action);
        TextView tv_car_item_action = (TextView)v.findViewById(R.id.tv_car_item_action);
        LinearLayout ll_car_item_add_action = (LinearLayout)v.findViewById(R.id.ll_car_item_add_action);

        // A null list or a null entry returns the bare inflated layout with its defaults.
        final LiveCar car = cars == null ? null : cars.get(position);
        if (car == null) {
            return v;
        }

        // Full opacity is the baseline; only the expired branch lowers it, to 0.4.
        car_item_pic_img.setAlpha(1f);
        if(StringParseUtil.isNotEmpty(car.getPic())){
            ImageLoader.getInstance().displayImage(car.getPic(), car_item_pic_img, displayOptions);
        }else {
            car_item_pic_img.setVisibility(View.GONE);
        }
        // Endtime selects one of three states. Empty means no validity info: time views hidden,
        // normal colours. "0" means expired. Any other value is shown as the remaining duration;
        // for example, "30" gives the text "(有效时长: 30 )".
        if (StringUtil2.isNotEmpty(car.getEndtime())) {
            // The time text is visible only when showExpire is set, but its content is still
            // filled in below in either case.
            if(showExpire){
                car_item_timelong.setVisibility(View.VISIBLE);
            }else {
                car_item_timelong.setVisibility(View.GONE);
            }
            if("0".equals(car.getEndtime())){
                car_item_timelong_img.setVisibility(View.VISIBLE);
                car_item_timelong.setText("(有效时长: 已过期 )");
                // Expired items get the grey filter and 40% opacity, and the action view is put
                // into its selected state.
                car_item_pic_img.setColorFilter(grayFilter);
                car_item_pic_img.setAlpha(0.4f);
                tv_car_action.setSelected(true);
            }else {
                car_item_timelong_img.setVisibility(View.GONE);
                car_item_timelong.setText("(有效时长: "+car.getEndtime()+" )");
                // Clearing the filter keeps a non-expired entry in full colour.
                car_item_pic_img.setColorFilter(null);
                tv_car_action.setSelected(false);
            }
        }else {
            car_item_timelong.setVisibility(View.GONE);
            car_item_timelong_img.setVisibility(View.GONE);
            car_item_pic_img.setColorFilter(null);
            tv_car_action.setSelected(false);
        }
        if (StringUtil2.isNotEmpty(car.getCarname())){
            car_item_name.setVisibility(View.VISIBLE);
            car_item_name.setText(car.getCarname());
        }else {
            car_item_name.setVisibility(View.GONE);
        }
        // The add-action block follows the same showExpire flag as the time text.
        ll_car_item_add_action.setVisibility(showExpire?View.VISIBLE:View.GONE);
        // Without a listener, neither action view gets a click handler.
        if(this.listener != null){
            tv_car_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 101 is sent only for an entry with a non-empty endtime other than "0",
                    // so expired or untimed entries ignore this click. The entry and its position
                    // are passed along, with 0 as the last argument.
                    if(StringUtil2.isNotEmpty(car.getEndtime())&&!"0".equals(car.getEndtime())){
                        listener.callback(101, car, position, 0);
                    }
                }
            });
            tv_car_item_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 102 fires on every click of this view, whatever the entry's validity.
                    listener.callback(102, car, position, 0);
                }
            });
        }

        return v;
    }

}
