/*
 * Builds a commission breakdown from a list of OrderCostVoInfo passed in the "order_cost" extra.
 * Entries are grouped into service, parts and subsidy sections. Each section is a pair of
 * newline-joined strings, one for names and one for amounts, and the section is hidden when its
 * amount string is empty. A total line sums the money amounts in 元 and appends a separate 心币
 * figure when one is present. A null or empty list hides the whole cost layout.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderCostVoInfo;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commission)
public class JobCommissionActivity extends BaseActivity{
    @ViewInject(R.id.LinearLayout_Job_Cost)
    private LinearLayout costLayout;

    @ViewInject(R.id.TextView_Service)
    private TextView serviceText;

    @ViewInject(R.id.RelativeLayout_Service)
    private RelativeLayout serviceLayout;

    @ViewInject(R.id.TextView_Service_Value)
    private TextView serviceValue;

    @ViewInject(R.id.TextView_Parts)
    private TextView partsText;

    @ViewInject(R.id.RelativeLayout_Parts)
    private RelativeLayout partsLayout;

    @ViewInject(R.id.TextView_Parts_Value)
    private TextView partsValue;

    @ViewInject(R.id.TextView_Subsidy)
    private TextView subsidyText;

    @ViewInject(R.id.RelativeLayout_Subsidy)
    private RelativeLayout subsidyLayout;

    @ViewInject(R.id.TextView_Subsidy_Value)
    private TextView subsidyValue;

    @ViewInject(R.id.TextView_Cost_Total)
    private TextView totalText;

    /**
     * Parcelable list taken from the intent or from saved state; it is null when neither holds it.
     */
    private ArrayList<OrderCostVoInfo> costList;

    private void showCosts(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        costLayout.setVisibility(View.VISIBLE);
        if (costList != null && costList.size() > 0) {
            costLayout.setVisibility(View.VISIBLE);

            // Name and amount strings are built side by side, so line n of each column belongs to
            // the same entry.
            String serviceName = "", partsName = "", subsidyName = "";
            String serviceAmount = "", partsAmount = "", subsidyAmount = "";
            // Money and 心币 are kept in separate totals because the total line shows them as two
            // separate parts.
            double serviceTotal = 0, partsTotal = 0, subsidyTotal = 0, subsidyBiBiTotal = 0;
            DecimalFormat format = new DecimalFormat("#0.00");

            for (OrderCostVoInfo cost : costList) {
                String name = cost.getName();
                // Quantity times per-unit commission; for example, number 3 and commission 12.5
                // give 37.50.
                double amount = cost.getNumber() * cost.getCommision();

                // Type 2 is service and type 1 is parts; every other type is treated as a subsidy.
                if (cost.getType() == 2) {
                    serviceName += name + " x" + cost.getNumber() + "\n";
                    serviceAmount += format.format(amount) + " 元\n";
                    serviceTotal += amount;
                } else if (cost.getType() == 1) {
                    partsName += name + " x" + cost.getNumber() + "\n";
                    partsAmount += format.format(amount) + " 元\n";
                    partsTotal += amount;
                } else {
                    // A subsidy uses its commission as is, not multiplied by number, and may also
                    // carry a 心币 amount.
                    double subsidy = cost.getCommision();
                    double bibi = cost.getXinAmount();
                    // The 0.001 tolerance treats near-zero doubles as absent. A name line is
                    // written when either part is non-zero.
                    if (Math.abs(subsidy) > 0.001 || Math.abs(bibi) > 0.001) {
                        subsidyName += name + "\n";
                    }
                    // The amount line is chosen by which parts are set. Both give "5.00 元 2.00
                    // 心币", only 心币 gives "2.00 心币", and only money gives "5.00 元".
                    if (Math.abs(subsidy) > 0.001 && Math.abs(bibi) > 0.001) {
                        subsidyAmount += format.format(subsidy) + " 元 " + format.format(bibi) + " 心币\n";
                    } else if (Math.abs(bibi) > 0.001) {
                        subsidyAmount += format.format(bibi) + " 心币\n";
                    } else if (Math.abs(subsidy) > 0.001) {
                        subsidyAmount += format.format(subsidy) + " 元\n";
                    }
                    subsidyBiBiTotal += bibi;
                    subsidyTotal += subsidy;
                }
            }
            // Drops the trailing newline so the TextView has no blank last line. Each service
            // entry adds one line to both strings, so the amount string is trimmed together with
            // the name string.
            if (serviceName.endsWith("\n")) {
                serviceName = serviceName.substring(0, serviceName.length() - "\n".length());
                serviceAmount = serviceAmount.substring(0, serviceAmount.length() - "\n".length());
            }
            if (partsName.endsWith("\n")) {
                partsName = partsName.substring(0, partsName.length() - "\n".length());
                partsAmount = partsAmount.substring(0, partsAmount.length() - "\n".length());
            }
            if (subsidyName.endsWith("\n")) {
                subsidyName = subsidyName.substring(0, subsidyName.length() - "\n".length());
                // zero-valued subsidies add neither a name nor an amount line
                if (subsidyAmount.endsWith("\n")) {
                    subsidyAmount = subsidyAmount.substring(0, subsidyAmount.length() - "\n".length());
                }
            }

            // The section is hidden when no entry of that kind was seen. A subsidy section whose
            // entries are all near zero is hidden too.
            if (StringUtils.isEmpty(serviceAmount)) {
                serviceLayout.setVisibility(View.GONE);
            } else {
                serviceLayout.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(partsAmount)) {
                partsLayout.setVisibility(View.GONE);
            } else {
                partsLayout.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(subsidyAmount)) {
                subsidyLayout.setVisibility(View.GONE);
            } else {
                subsidyLayout.setVisibility(View.VISIBLE);
            }

            serviceText.setText(serviceName);
            serviceValue.setText(serviceAmount);
            partsText.setText(partsName);
            partsValue.setText(partsAmount);
            subsidyText.setText(subsidyName);
            subsidyValue.setText(subsidyAmount);
            // Any total below 0.01, including a negative one, is shown as the plain text "0". For
            // example, a sum of 0.004 displays as "合计：0 元".
            String total = "0";
            if (serviceTotal + partsTotal + subsidyTotal >= 0.01) {
                total = format.format(serviceTotal + partsTotal + subsidyTotal);
            }
            // The 心币 part is appended only when its total reaches 0.01. For example, 37.5 元 and 2
            // 心币 display as "合计：37.50 元 + 2.00 心币".
            if(subsidyBiBiTotal < 0.01) {
                totalText.setText("合计：" + total + " 元");
            }else {
                totalText.setText("合计：" + total + " 元 + " + format.format(subsidyBiBiTotal) + " 心币");
            }
        } else {
            costLayout.setVisibility(View.GONE);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        costList = getIntent().getParcelableArrayListExtra("order_cost");
        if(savedInstanceState != null){
            // On recreation the saved list replaces the intent's copy.
            costList = savedInstanceState.getParcelableArrayList("order_cost");
        }
        showCosts();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("order_cost", costList);
    }
}
