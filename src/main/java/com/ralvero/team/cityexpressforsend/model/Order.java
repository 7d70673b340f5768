/*
 * Carries one order in two forms. Jackson fills and reads it through the no-argument constructor,
 * getters and setters, and Android passes it between pages as a Parcelable. writeToParcel and the
 * Parcel constructor walk all thirty fields in one fixed order. The three Date fields go through
 * writeDate and readDate so that a null survives the trip. A new field must be added at the same
 * position in both methods, or every value after it is read from the wrong slot.
 */
package com.ralvero.team.cityexpressforsend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * 订单。服务器的 JSON 由 Jackson 按 getter/setter 的名字映射（orderStaus、finshDate、courierid 等拼写照旧），
 * 日期为毫秒时间戳；在 Intent 里以 Parcelable 传递，只设置了 orderId 的订单也能打包。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements Parcelable {
    private String orderId;
    /**
     * Jackson matches this field to its JSON key through the names of its getter and setter, so
     * renaming that pair changes the key and the value is no longer parsed.
     */
    private int orderStaus;
    private String orderType;
    private String goodsPic;
    private String goodsDetail;
    /**
     * The money and weight doubles stay 0.0 when the JSON lacks them; they are never null.
     */
    private double goodsWeight;
    private double goodsPrice;
    private double supportValue;
    private double orderFare;
    private String orderRemark;
    private float orderGrade;
    /**
     * The three dates are null when absent. Code that formats them has to expect that.
     */
    private Date requestDate;
    private Date receiveDate;
    private Date finshDate;
    private String sendName;
    private String sendMobile;
    private String sendAddress;
    private double sendLatitude;
    private double sendLongitude;
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    private double receiveLatitude;
    private double receiveLongitude;
    private String courierid;
    private String cname;
    private String cpath;
    private String cmobile;
    private float cgrade;
    private String userid;

    /**
     * Needed by Jackson. It leaves every reference field null, which packing handles: Parcel
     * accepts null strings, and the dates go through writeDate.
     */
    public Order() {
    }

    /**
     * Reads in exactly the order and types that writeToParcel writes. One wrong type or position
     * misreads every value that follows.
     */
    protected Order(Parcel in) {
        orderId = in.readString();
        // readInt pairs with writeInt. A readLong here would consume eight bytes and shift every
        // later field.
        orderStaus = in.readInt();
        orderType = in.readString();
        goodsPic = in.readString();
        goodsDetail = in.readString();
        goodsWeight = in.readDouble();
        goodsPrice = in.readDouble();
        supportValue = in.readDouble();
        orderFare = in.readDouble();
        orderRemark = in.readString();
        orderGrade = in.readFloat();
        // Each readDate consumes one long, matching writeDate, and turns the marker back into
        // null.
        requestDate = readDate(in);
        receiveDate = readDate(in);
        finshDate = readDate(in);
        sendName = in.readString();
        sendMobile = in.readString();
        sendAddress = in.readString();
        sendLatitude = in.readDouble();
        sendLongitude = in.readDouble();
        receiveName = in.readString();
        receiveMobile = in.readString();
        receiveAddress = in.readString();
        receiveLatitude = in.readDouble();
        receiveLongitude = in.readDouble();
        courierid = in.readString();
        cname = in.readString();
        cpath = in.readString();
        cmobile = in.readString();
        cgrade = in.readFloat();
        // userid is last on both sides. A new field can be appended after it in both methods.
        userid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is written by Parcel with a null marker and is read back as null.
        dest.writeString(orderId);
        dest.writeInt(orderStaus);
        dest.writeString(orderType);
        dest.writeString(goodsPic);
        dest.writeString(goodsDetail);
        dest.writeDouble(goodsWeight);
        dest.writeDouble(goodsPrice);
        dest.writeDouble(supportValue);
        dest.writeDouble(orderFare);
        dest.writeString(orderRemark);
        dest.writeFloat(orderGrade);
        // A null date is written as -1. A Date whose time is exactly -1 ms, one millisecond before
        // the epoch, would also come back as null, because the two cannot be told apart.
        writeDate(dest, requestDate);
        writeDate(dest, receiveDate);
        writeDate(dest, finshDate);
        dest.writeString(sendName);
        dest.writeString(sendMobile);
        dest.writeString(sendAddress);
        dest.writeDouble(sendLatitude);
        dest.writeDouble(sendLongitude);
        dest.writeString(receiveName);
        dest.writeString(receiveMobile);
        dest.writeString(receiveAddress);
        dest.writeDouble(receiveLatitude);
        dest.writeDouble(receiveLongitude);
        dest.writeString(courierid);
        dest.writeString(cname);
        dest.writeString(cpath);
        dest.writeString(cmobile);
        dest.writeFloat(cgrade);
        dest.writeString(userid);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when it unpacks an Order from an Intent.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    // 空日期写成 -1
    private static void writeDate(Parcel dest, Date date) {
        // Example: a date at 1000 ms is written as 1000 and read back as new Date(1000).
        dest.writeLong(date == null ? -1L : date.getTime());
    }

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        // Every value other than -1, including 0, gives a Date, so the epoch itself survives the
        // trip.
        return time == -1L ? null : new Date(time);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStaus() {
        return orderStaus;
    }

    public void setOrderStaus(int orderStaus) {
        this.orderStaus = orderStaus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public double getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(double goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getSupportValue() {
        return supportValue;
    }

    public void setSupportValue(double supportValue) {
        this.supportValue = supportValue;
    }

    public double getOrderFare() {
        return orderFare;
    }

    public void setOrderFare(double orderFare) {
        this.orderFare = orderFare;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public float getOrderGrade() {
        return orderGrade;
    }

    public void setOrderGrade(float orderGrade) {
        this.orderGrade = orderGrade;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    /**
     * Jackson links this pair to the key finshDate. Changing the spelling here changes the key.
     */
    public Date getFinshDate() {
        return finshDate;
    }

    public void setFinshDate(Date finshDate) {
        this.finshDate = finshDate;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    /**
     * The four coordinates are primitives, so 0.0 means either a real zero or a value the JSON did
     * not contain.
     */
    public double getSendLatitude() {
        return sendLatitude;
    }

    public void setSendLatitude(double sendLatitude) {
        this.sendLatitude = sendLatitude;
    }

    public double getSendLongitude() {
        return sendLongitude;
    }

    public void setSendLongitude(double sendLongitude) {
        this.sendLongitude = sendLongitude;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public double getReceiveLatitude() {
        return receiveLatitude;
    }

    public void setReceiveLatitude(double receiveLatitude) {
        this.receiveLatitude = receiveLatitude;
    }

    public double getReceiveLongitude() {
        return receiveLongitude;
    }

    public void setReceiveLongitude(double receiveLongitude) {
        this.receiveLongitude = receiveLongitude;
    }

    public String getCourierid() {
        return courierid;
    }

    public void setCourierid(String courierid) {
        this.courierid = courierid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCpath() {
        return cpath;
    }

    public void setCpath(String cpath) {
        this.cpath = cpath;
    }

    public String getCmobile() {
        return cmobile;
    }

    public void setCmobile(String cmobile) {
        this.cmobile = cmobile;
    }

    /**
     * A float like orderGrade, so ratings keep their fraction.
     */
    public float getCgrade() {
        return cgrade;
    }

    public void setCgrade(float cgrade) {
        this.cgrade = cgrade;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
