/*
 * Builds a table of seven payment rows and checks two adapters against it: PayMethodAdapter fed
 * KeyValue items (key is the name, value is the paychar) and PaymethodAdapter fed PayData built
 * from the same rows. For each position, checkRows inflates the row and finds the payname,
 * payimage and payli views by resource name. It then compares the label text, the drawable id the
 * icon was created from, and the row background with the table. Several paychars share one icon,
 * and only the platform row expects a background.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jl.sdk.adapter.PaymethodAdapter;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The two pay-method adapters: each row shows the name and the icon that the paychar picks. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodAdapterTest {

    // paychar, name, icon, row background ("" = none)
    private static final String[][] ROWS = {
            {"alipaywap", "Alipay", "jl_alipay", ""},
            {"wechat_h5", "WeChat", "jl_wechat", ""},
            {"deposit", "Card", "jl_deposit", ""},
            {"union", "UnionPay", "jl_deposit", ""},
            {"credit", "Credit", "jl_deposit", ""},
            {"platform", "Coins", "jl_ptb", "jl_pyb"},
            {"alipay", "Other", "jl_credit", ""},
    };

    /**
     * Robolectric records the resource id a Drawable was loaded from. A null drawable maps to 0,
     * so a missing icon or background fails as a number mismatch instead of throwing.
     */
    private static int resIdOf(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static void checkRows(Context ctx, BaseAdapter adapter) {
        assertEquals(ROWS.length, adapter.getCount());
        FrameLayout parent = new FrameLayout(ctx);
        for (int i = 0; i < ROWS.length; i++) {
            // A null convertView makes the adapter inflate a fresh row each time, so every
            // position is checked on its own, with no recycled view involved.
            View row = adapter.getView(i, null, parent);
            TextView name = (TextView) row.findViewById(AppConfig.resourceId(ctx, "payname", "id"));
            View icon = row.findViewById(AppConfig.resourceId(ctx, "payimage", "id"));
            View layout = row.findViewById(AppConfig.resourceId(ctx, "payli", "id"));
            assertEquals(ROWS[i][1], name.getText().toString());
            // The paychar is the assertion message, so a failure names the row whose icon did not
            // match.
            assertEquals(ROWS[i][0], AppConfig.resourceId(ctx, ROWS[i][2], "drawable"), resIdOf(icon.getBackground()));
            if (ROWS[i][3].isEmpty()) {
                assertNull(ROWS[i][0], layout.getBackground());
            } else {
                assertEquals(AppConfig.resourceId(ctx, ROWS[i][3], "drawable"), resIdOf(layout.getBackground()));
            }
        }
    }

    @Test
    public void rowsShowNameAndPaycharIcon() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<KeyValue> items = new ArrayList<>();
        List<PayData> payList = new ArrayList<>();
        for (String[] r : ROWS) {
            KeyValue kv = new KeyValue();
            kv.setKey(r[1]);
            kv.setValue(r[0]);
            items.add(kv);
            PayData pd = new PayData();
            pd.setPayname(r[1]);
            pd.setPaychar(r[0]);
            payList.add(pd);
        }
        // Both adapters are given the same rows in the same order, so one table of expectations
        // serves both.
        checkRows(ctx, new PayMethodAdapter(ctx, items));
        checkRows(ctx, new PaymethodAdapter(ctx, payList));
    }
}
