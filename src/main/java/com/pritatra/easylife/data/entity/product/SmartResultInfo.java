/*
 * Holds one product proposed by the smart selection as plain data: its own id and name, the
 * productId of the proposed product, a graph image reference and a list of property strings. Each
 * is stored and returned unchanged.
 */
package com.pritatra.easylife.data.entity.product;

import java.util.List;

/**
 * A product proposed by the smart selection: its properties and a graph image.
 */
public class SmartResultInfo {

    private String id;
    private String name;
    private String productId;
    private String graph;
    /**
     * property may be null when unset, and it is returned by reference.
     */
    private List<String> property;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getGraph() {
        return graph;
    }

    public List<String> getProperty() {
        return property;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public void setProperty(List<String> property) {
        this.property = property;
    }
}
