/*
 * Collects a sizing selection: one of three place types, one of two plan types, thirteen counts
 * and a vertical height. The xUtils click handler stores the place and plan choices and updates
 * their check icons, and the complete button calls submit. Submit checks the inputs in order,
 * parses the counts, computes a flow value, checks the height, and then opens the result screen
 * with a SmartSelectInfo holding the plan type, the counts, the flow and the lift. Any failed
 * check shows a toast and stops before navigation.
 */
package com.pritatra.easylife.ui.product;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.SmartSelectInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.LogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_smart_select)
public class SmartSelectActivity extends BaseActivity {

    @ViewInject(R.id.ImageView_Select_Family)
    private ImageView familyIcon;

    @ViewInject(R.id.ImageView_Select_Business)
    private ImageView businessIcon;

    @ViewInject(R.id.ImageView_Select_Public)
    private ImageView publicIcon;

    @ViewInject(R.id.ImageView_Select_Independent)
    private ImageView independentIcon;

    @ViewInject(R.id.ImageView_Select_Focus)
    private ImageView focusIcon;

    @ViewInject(R.id.EditText_Vertical_Height)
    private EditText heightInput;

    /**
     * Both arrays hold thirteen slots with the same index for each entry; submit fills
     * optionValues again from the inputs each time and passes this same array into the selection.
     */
    private EditText[] typeInputs = new EditText[13];
    private int[] optionValues = new int[13];
    /**
     * 0 means nothing has been chosen yet; submit will not go on while either type is still 0.
     */
    private int placeType = 0; //1:家庭 2:商场 3:公共
    private int planType = 0; //1:独立 2:集中

    /**
     * Also wires the toolbar back button to close the screen.
     */
    private void initTypeInputs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeInputs[0] = (EditText) findViewById(R.id.EditText_Type1);
        typeInputs[1] = (EditText) findViewById(R.id.EditText_Type2);
        typeInputs[2] = (EditText) findViewById(R.id.EditText_Type3);
        typeInputs[3] = (EditText) findViewById(R.id.EditText_Type4);
        typeInputs[4] = (EditText) findViewById(R.id.EditText_Type5);
        typeInputs[5] = (EditText) findViewById(R.id.EditText_Type6);
        typeInputs[6] = (EditText) findViewById(R.id.EditText_Type7);
        typeInputs[7] = (EditText) findViewById(R.id.EditText_Type8);
        typeInputs[8] = (EditText) findViewById(R.id.EditText_Type9);
        typeInputs[9] = (EditText) findViewById(R.id.EditText_Type10);
        typeInputs[10] = (EditText) findViewById(R.id.EditText_Type11);
        typeInputs[11] = (EditText) findViewById(R.id.EditText_Type12);
        typeInputs[12] = (EditText) findViewById(R.id.EditText_Type13);
    }

    /**
     * Any value other than 1, 2 or 3, such as the starting 0, leaves the icons as they are.
     */
    private void updatePlaceIcons() {
        if (placeType == 1) {
            familyIcon.setImageResource(R.drawable.ic_select_active);
            businessIcon.setImageResource(R.drawable.ic_select_normal);
            publicIcon.setImageResource(R.drawable.ic_select_normal);
        } else if (placeType == 2) {
            familyIcon.setImageResource(R.drawable.ic_select_normal);
            businessIcon.setImageResource(R.drawable.ic_select_active);
            publicIcon.setImageResource(R.drawable.ic_select_normal);
        } else if (placeType == 3) {
            familyIcon.setImageResource(R.drawable.ic_select_normal);
            businessIcon.setImageResource(R.drawable.ic_select_normal);
            publicIcon.setImageResource(R.drawable.ic_select_active);
        }
    }

    private void updatePlanIcons() {
        if (planType == 1) {
            independentIcon.setImageResource(R.drawable.ic_select_active);
            focusIcon.setImageResource(R.drawable.ic_select_normal);
        } else if (planType == 2) {
            independentIcon.setImageResource(R.drawable.ic_select_normal);
            focusIcon.setImageResource(R.drawable.ic_select_active);
        }
    }

    /**
     * The checks run in order (place, plan, counts, height); an early return drops the partly
     * filled selection, but optionValues may already hold the newly parsed counts.
     */
    private void submit() {
        SmartSelectInfo selectInfo = new SmartSelectInfo();

        if (placeType == 0) {
            ToastUtils.showToast(this, "请选择使用场所");
            return;
        }

        LogUtils.log("SmartSelectActivity", "placeType = " + placeType);

        if (planType == 0) {
            ToastUtils.showToast(this, "请选择施工布置方案");
            return;
        }

        selectInfo.setPlanType(planType);
        LogUtils.log("SmartSelectActivity", "planType = " + planType);

        for (int i = 0; i < typeInputs.length; i++) {
            String value = typeInputs[i].getText().toString();
            // An empty box counts as 0; text that Integer.parseInt cannot read throws
            // NumberFormatException, which this method does not catch.
            if (StringUtils.isEmpty(value)) {
                optionValues[i] = 0;
            } else {
                optionValues[i] = Integer.parseInt(value);
            }
        }
        selectInfo.setOptionList(optionValues);

        // 流量（L/min）= 60 × √(各类用水点数量加权和) × 使用场所系数
        double flow = Math.sqrt(2 * optionValues[0] + 2 * optionValues[1] + 0.3 * optionValues[2]
                + 0.3 * optionValues[3] + 0.5 * optionValues[4] + 0.5 * optionValues[5]
                + 0.3 * optionValues[6] + 0.5 * optionValues[7] + 0.5 * optionValues[8]
                + 1 * optionValues[9]);
        // Only the first ten counts enter the sum; counts 11 to 13 reach the result screen only
        // through the option list. Example: counts 1, 1, 5 with the rest 0 give a sum of 2 + 2 +
        // 1.5 = 5.5, whose square root is about 2.345; a family place scales it to about 1.173.
        if (placeType == 1) {
            flow = flow * 0.5;
        } else if (placeType == 2) {
            flow = flow * 0.7;
        } else if (placeType == 3) {
            flow = flow * 1;
        }
        // The logged value has the place factor applied but not yet the ×60.
        LogUtils.log("SmartSelectActivity", "flow = " + flow);
        // Continuing the example, 1.1726 × 60 is about 70.356, which the "0.00" pattern turns into
        // "70.36" using the default locale's number symbols.
        flow *= 60;
        DecimalFormat df = new DecimalFormat("0.00");
        String flowStr = df.format(flow);
        selectInfo.setFlow(flowStr);

        // An empty height becomes "0"; a height with more than one digit after the point is
        // rejected. Example: "3.25" is refused, while "3.5" and "3." pass, because split drops the
        // empty part after a trailing point.
        String lift = heightInput.getText().toString();
        if (StringUtils.isEmpty(lift)) {
            lift = "0";
        } else {
            if (lift.contains(".")) {
                String[] parts = lift.split("\\.");
                if (parts.length > 1 && parts[1].toString().length() > 1) {
                    ToastUtils.showToast(this, "垂直高度最多包含一位小数");
                    return;
                }
            }
        }
        selectInfo.setLift(lift);
        LogUtils.log("SmartSelectActivity", "lift = " + lift);

        // Navigation happens only after every check above has passed.
        ActivityNavigator.openSmartResult(this, selectInfo);
    }

    @Event(value = {R.id.LinearLayout_Select_Family, R.id.LinearLayout_Select_Business,
            R.id.LinearLayout_Select_Public, R.id.LinearLayout_Select_Focus,
            R.id.LinearLayout_Select_Independent, R.id.Button_Complete})
    private void onClick(View view) {
        // Tapping the option that is already selected changes nothing; only a real change updates
        // the icons.
        switch (view.getId()) {
            case R.id.LinearLayout_Select_Family:
                if (placeType != 1) {
                    placeType = 1;
                    updatePlaceIcons();
                }
                break;
            case R.id.LinearLayout_Select_Business:
                if (placeType != 2) {
                    placeType = 2;
                    updatePlaceIcons();
                }
                break;
            case R.id.LinearLayout_Select_Public:
                if (placeType != 3) {
                    placeType = 3;
                    updatePlaceIcons();
                }
                break;
            case R.id.LinearLayout_Select_Focus:
                if (planType != 2) {
                    planType = 2;
                    updatePlanIcons();
                }
                break;
            case R.id.LinearLayout_Select_Independent:
                if (planType != 1) {
                    planType = 1;
                    updatePlanIcons();
                }
                break;
            case R.id.Button_Complete:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTypeInputs();
    }
}
