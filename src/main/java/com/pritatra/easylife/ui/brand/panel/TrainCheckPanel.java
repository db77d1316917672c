/*
 * Panel holding up to three check entries (written, scene, interview) for a train, each a text
 * view in the container, with divider views between them. findViews runs from the base
 * constructor: it finds the views by id and attaches the default click handlers. setInfo then
 * shows or hides each entry based on the train's exam id and order template id. The handlers read
 * the info field when tapped, so setInfo must run before any entry is clicked.
 */
package com.pritatra.easylife.ui.brand.panel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.brand.TrainOrderActivity;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

public class TrainCheckPanel extends TrainBasePanel
{
    protected TextView writtenCheckText;
    protected TextView sceneCheckText;
    protected TextView interviewCheckText;
    private View checkLine1;
    private View checkLine2;

    public TrainCheckPanel(Activity activity, int containerId)
    {
        super(activity, containerId);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findViews()
    {
        // Looks views up by id instead of the base class's positions. subtitleText stays null, so
        // setValue does nothing on this panel.
        titleText = (TextView) container.findViewById(R.id.TextView_Check);
        writtenCheckText = (TextView) container.findViewById(R.id.TextView_Check_Written);
        sceneCheckText = (TextView) container.findViewById(R.id.TextView_Check_Scene);
        interviewCheckText = (TextView) container.findViewById(R.id.TextView_Check_Interview);

        // The footer still follows the base rule of being the container's last child.
        footerView = container.getChildAt(container.getChildCount() - 1);

        checkLine1 = container.findViewById(R.id.vCheckLine1);
        checkLine2 = container.findViewById(R.id.vCheckLine2);
        
        //笔试测试点击事件
        writtenCheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the stored info, so it uses the latest setInfo call.
                String url = "http://app.example/exam/analyze?examId=" + info.getExamId() + "&trainId=" + info.getTrainId();
                ActivityNavigator.openH5Page(context, null, url);
            }
        });
        
        //情景模拟测试点击事件
        sceneCheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty template id a toast replaces the order screen. setInfo already
                // hides this entry in that case.
                if(StringUtils.isEmpty(info.getOrderTemplateId()))
                {
                    ToastUtils.showToast(context, "模拟工单不存在");
                }
                else
                {
                    // The template id goes under both the template and order extras, and
                    // order_lecturer is false.
                    Intent intent = new Intent(context, TrainOrderActivity.class);
                    intent.putExtra("template_id", info.getOrderTemplateId());
                    intent.putExtra("order_id", info.getOrderTemplateId());
                    intent.putExtra("order_lecturer", false);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Attaches the listener to each entry instead of the container. Each call replaces the default
     * handlers set in findViews; the interview entry gets its first listener here.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        writtenCheckText.setOnClickListener(listener);
        sceneCheckText.setOnClickListener(listener);
        interviewCheckText.setOnClickListener(listener);
    }
    
    /**
     * 设置训练信息（判断考核模块是否存在）
     */
    @Override
    public void setInfo(TrainInfo info)
    {
        super.setInfo(info);
        // The written entry is shown only when an exam id is present.
        if(!StringUtils.isEmpty(info.getExamId()))
        {
            writtenCheckText.setVisibility(View.VISIBLE);            
        }
        else
        {
            writtenCheckText.setVisibility(View.GONE);            
        }
        // The first divider is shown or hidden together with the scene entry.
        if(!StringUtils.isEmpty(info.getOrderTemplateId()))
        {
            sceneCheckText.setVisibility(View.VISIBLE);          
            checkLine1.setVisibility(View.VISIBLE);
        }
        else
        {
            sceneCheckText.setVisibility(View.GONE);   
            checkLine1.setVisibility(View.GONE);
        }
        // The second divider and the interview entry are hidden whatever the info holds.
        checkLine2.setVisibility(View.GONE);
        interviewCheckText.setVisibility(View.GONE);
    }
}
