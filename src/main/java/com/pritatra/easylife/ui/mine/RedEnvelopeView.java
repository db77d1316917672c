/*
 * Drives a red-envelope panel inside an existing view hierarchy, going from a closed face to an
 * opened face that shows the amount. The constructor looks up the child views and wires three
 * taps: the root swallows clicks, close hides the panel, and the open image starts a chain of
 * animations. Each stage of the chain starts the next one from its end callback. bind resets the
 * panel to the closed face and fills in the amount, and showStatus picks the title and description
 * from a status code. Callers bind and set the status before the user taps open.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.RedEnvelopeInfo;
import com.pritatra.easylife.utils.CustomAnimation;

public class RedEnvelopeView
{
    private Context context;
    private View root;

    private View closedLayout;
    private View openedLayout;
    private ImageView openImage;
    private TextView titleText;
    private TextView descText;
    private TextView amountText;
    private Button closeButton;

    /**
     * Holds the envelope passed to the most recent bind call.
     */
    private RedEnvelopeInfo redEnvelope;

    /**
     * The root must contain every id looked up below, and the casts assume those ids are an
     * ImageView, TextViews and a Button.
     */
    public RedEnvelopeView(View root)
    {
        this.context = root.getContext();
        this.root = root;
        closedLayout = this.root.findViewById(R.id.RelativeLayout_Closed);
        openedLayout = this.root.findViewById(R.id.RelativeLayout_Opened);
        openImage = (ImageView)this.root.findViewById(R.id.ImageView_Open);
        titleText = (TextView)this.root.findViewById(R.id.TextView_Packet_Title);
        descText = (TextView)this.root.findViewById(R.id.TextView_Packet_Desc);
        amountText = (TextView)this.root.findViewById(R.id.TextView_Packet_Amount);
        closeButton = (Button)this.root.findViewById(R.id.Button_Close);

        // 消费点击事件
        this.root.setOnClickListener(new View.OnClickListener()
        {
            // An empty listener still makes the root clickable, so taps on the panel stop here
            // instead of reaching views underneath it.
            @Override
            public void onClick(View v)
            {

            }
        });

        // Hides the panel with GONE and leaves the inner layouts in whatever state they were in;
        // the next bind resets them.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                root.setVisibility(View.GONE);
            }
        });

        openImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stops any earlier opening run so a second tap restarts the chain, and keeps the
                // opened face hidden until the swap stage.
                closedLayout.clearAnimation();
                openedLayout.clearAnimation();
                openedLayout.setVisibility(View.INVISIBLE);

                // First stage: a 300 ms single run on the open image. Order of the whole chain:
                // open image animation ends, then the closed face scales out, then the faces swap,
                // then the opened face scales in.
                CustomAnimation animation = new CustomAnimation();
                animation.setRepeatCount(0);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        Animation out = AnimationUtils.loadAnimation(context, R.anim.packet_scale_out);
                        out.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // The swap waits for the scale-out to finish, so the closed face
                                // stays visible for the whole outgoing animation.
                                closedLayout.setVisibility(View.INVISIBLE);
                                openedLayout.setVisibility(View.VISIBLE);

                                Animation in = AnimationUtils.loadAnimation(context, R.anim.packet_scale_in);
                                in.setAnimationListener(new Animation.AnimationListener()
                                {
                                    @Override
                                    public void onAnimationStart(Animation animation)
                                    {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation)
                                    {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation)
                                    {

                                    }
                                });
                                openedLayout.startAnimation(in);
                            }
                        });
                        closedLayout.startAnimation(out);
                    }
                });
                openImage.startAnimation(animation);
            }
        });
    }

    public void setVisible(int visibility)
    {
        root.setVisibility(visibility);
    }

    public void bind(RedEnvelopeInfo redEnvelope)
    {
        this.redEnvelope = redEnvelope;
        // Each view's listener is removed before its animation is cleared, so a half-finished
        // opening chain cannot go on to its next stage and flip the panel to the opened face after
        // this reset.
        cancelAnimation(openImage);
        cancelAnimation(closedLayout);
        cancelAnimation(openedLayout);
        // Always shows the panel on its closed face, whatever a previous opening left behind.
        root.setVisibility(View.VISIBLE);
        closedLayout.setVisibility(View.VISIBLE);
        openedLayout.setVisibility(View.INVISIBLE);
        // Appends the yuan sign to the amount, so an amount of 12 is shown as "12元".
        amountText.setText(redEnvelope.getAmount() + "元");
    }

    /**
     * Detaches the listener first, then clears the view's animation; it does nothing more when the
     * view has no animation.
     */
    private static void cancelAnimation(View view)
    {
        Animation animation = view.getAnimation();
        if (animation != null)
        {
            animation.setAnimationListener(null);
        }
        view.clearAnimation();
    }

    /**
     * Sets title and description only for status codes 1, 2, 3 and 4. Any other value leaves the
     * texts from the previous call in place.
     */
    public void showStatus(int status)
    {
        // Statuses 3 and 1 share a title and differ only in the description.
        if (status == 3) {// 完成首单
            titleText.setText("首单完成，红包到账");
            descText.setText("完成普通单首单奖励 \n可获得随机红包奖励");
        } else if (status == 2) {
            titleText.setText("领取奖励，红包到账");
            descText.setText("成功邀请好友完成首单奖励 \n可获得随机红包奖励");
        }
        else if(status == 1)// 首单完成
        {
            titleText.setText("首单完成，红包到账");
            descText.setText("接受好友邀请完成首单奖励 \n可获得随机红包奖励");
        }
        else if(status == 4)
        {
            titleText.setText("10单完成，红包到账");
            descText.setText("完成普通单10单获得红包奖励");
        }
    }
}
