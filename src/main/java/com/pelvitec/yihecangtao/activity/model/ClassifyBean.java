package com.pelvitec.yihecangtao.activity.model;

/**
 * A row of the two-pane category lists: a sub-category on the left (name, pId = its id), or on
 * the right a goods row (type 0, goods set; pId / pName = its sub-category, for the group
 * headers) or a title row (type 1).
 */
public class ClassifyBean {
    private String name;
    private String pId;
    private String pName;
    private boolean selected;
    private int type;
    private Goods goods;

    public ClassifyBean(String name, String pId) {
        this(name, pId, null);
    }

    public ClassifyBean(String name, String pId, String pName) {
        this.name = name;
        this.pId = pId;
        this.pName = pName;
    }

    public String getName() {
        return name;
    }

    public String getPId() {
        return pId;
    }

    public String getPName() {
        return pName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }
}
