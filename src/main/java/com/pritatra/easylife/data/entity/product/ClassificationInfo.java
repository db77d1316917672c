/*
 * Holds one product classification as plain data, with an id, a name and an icon reference, each
 * stored and returned unchanged through a getter and setter.
 */
package com.pritatra.easylife.data.entity.product;

/**
 * A product classification of a brand.
 */
public class ClassificationInfo {

    private String classificationId;
    private String name;
    private String icon;

    public String getClassificationId() {
        return classificationId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
