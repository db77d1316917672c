package com.pritatra.easylife.data.entity.knowledge;

/**
 * One option of an exam question: its name, and a text or an image.
 */
public class ExamOptionInfo {

    private String name;
    private String txt;
    private String img;

    public String getName() {
        return name;
    }

    public String getTxt() {
        return txt;
    }

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
