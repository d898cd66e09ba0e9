package com.evmeno.assist.module.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    @Test
    public void amountAndPayWayAreChosen() {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        TextView charge = activity.findViewById(R.id.charge_btn);

        activity.findViewById(R.id.amount3).performClick();
        assertEquals("立即支付50元", charge.getText().toString());
        EditText other = activity.findViewById(R.id.amount9);
        other.performClick();
        assertFalse(charge.isEnabled());
        other.setText("30");
        assertTrue(charge.isEnabled());
        assertEquals("立即支付30元", charge.getText().toString());
        other.setText("");
        assertFalse(charge.isEnabled());
        assertEquals("立即支付0元", charge.getText().toString());
        other.setText("99999999999");
        assertFalse(charge.isEnabled());

        activity.findViewById(R.id.payway2).performClick();
        assertEquals(R.drawable.bg_border_chargeitemselected,
                shadowOf(activity.findViewById(R.id.payway2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_border_chargeitem,
                shadowOf(activity.findViewById(R.id.payway1).getBackground()).getCreatedFromResId());
    }
}
