package com.pritatra.easylife.data.entity.common;

/**
 * Greeting, tip and picture shown at the top of the home tab.
 */
public class WeatherInfo {

    private String greet;
    private String tip;
    private String pic;

    public String getGreet() {
        return greet;
    }

    public String getTip() {
        return tip;
    }

    public String getPic() {
        return pic;
    }

    public void setGreet(String greet) {
        this.greet = greet;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
