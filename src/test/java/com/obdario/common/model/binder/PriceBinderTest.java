package com.obdario.common.model.binder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.util.JsonUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** The recharge list: the default product is ticked until the user taps another, whose id is kept per user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")   // a phone's screen
public class PriceBinderTest {

    private final List<String> selected = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private List<PriceBinder.ViewHolder> holders;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager2.init(app);
        PreferenceManager2.getInstance().putString("common_key_login_user_id", "u1");
        RechargeBean bean = JsonUtils.parse("{\"data\":[{\"product_id\":\"p6\",\"price_text\":\"6\"},"
                + "{\"product_id\":\"p30\",\"price_text\":\"30\",\"default\":1},{\"product_id\":\"p98\",\"price_text\":\"98\"}]}",
                RechargeBean.class);
        PriceBinder binder = new PriceBinder();
        binder.setListener(dataBean -> selected.add(dataBean.getProduct_id()));
        adapter = new MultiTypeAdapter(bean.getData());
        adapter.register(RechargeBean.RechargeDataBean.class, binder);
        // the list's rows shown in a window on the phone's screen
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.LinearLayout parent = new android.widget.LinearLayout(screen);
        parent.setOrientation(android.widget.LinearLayout.VERTICAL);
        screen.setContentView(parent);
        holders = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            holders.add((PriceBinder.ViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(i)));
            parent.addView(holders.get(i).itemView);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String ticks() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < holders.size(); i++) {
            adapter.bindViewHolder(holders.get(i), i);
            sb.append(holders.get(i).checkIcon.getVisibility() == View.VISIBLE ? "x" : "-");
        }
        return sb.toString();
    }

    @Test
    public void defaultProductIsTickedUntilAnotherIsTapped() {
        assertEquals("-x-", ticks());
        assertEquals("[p30]", selected.toString());
        assertEquals("30", holders.get(1).priceView.getText().toString());

        com.obdario.standin.ShownTexts.tap(holders.get(2).container);
        assertEquals("--x", ticks());
        assertEquals("p98", PreferenceManager2.getInstance().getString("common_KEY_DIALOG_RECHARGE_ID_u1", ""));
    }

    @Test
    public void savedProductNoLongerOfferedFallsBackToTheDefault() {
        PreferenceManager2.getInstance().putString("common_KEY_DIALOG_RECHARGE_ID_u1", "p500");
        assertEquals("-x-", ticks());
        PreferenceManager2.getInstance().putString("common_KEY_DIALOG_RECHARGE_ID_u1", "p6");
        assertEquals("x--", ticks());
    }
}
