/*
 * Holds one user's profile as a plain object that Gson fills from and writes to JSON through the
 * @SerializedName keys, and that Android can pass between components as a Parcelable. The
 * protected Parcel constructor and writeToParcel must agree field for field, in the same order and
 * with the same types, because the parcel carries no field names. Most setters for profile data
 * also call setModify(true), so the modify flag records whether an editable field has changed
 * since the flag was last reset. The flag is shared state that callers read through getModify and
 * clear through setModify(false).
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("first_name")
    private String first_name;

    @Expose
    @SerializedName("last_name")
    private String last_name;

    @Expose
    @SerializedName("full_name")
    private String full_name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("cellphone")
    private String cellphone;

    @Expose
    @SerializedName("telephone")
    private String telephone;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("contact")
    private String contact;

    @Expose
    @SerializedName("phonecontact")
    private String phonecontact;

    @Expose
    @SerializedName("emergency")
    private String emergency;


    @Expose
    @SerializedName("healthCenter")
    private String healthCenter;

    @Expose
    @SerializedName("document")
    private String document;

    @Expose
    @SerializedName("intern")
    private String intern; // Carnet de trabajador

    @Expose
    @SerializedName("credencial")
    private String credencial; // numero de credencial

    @Expose
    @SerializedName("maritalStatus")
    private int maritalStatus; // estado civil

    @Expose
    @SerializedName("healthDocument")
    private String healthDocument; // Carnet de Sanidad

    @Expose
    @SerializedName("healthDocumentExpirationDate")
    private int healthDocumentExpirationDate; // Fecha de vencimiento del carnet de sanidad

    @Expose
    @SerializedName("documentExpirationDate")
    private int documentExpirationDate; // Fecha de Vencimiento del carnet de trabajador

    @Expose
    @SerializedName("points")
    private double points;

    /**
     * The JSON key for this field is "job_role", not "position", so a payload must use that key
     * for Gson to fill it.
     */
    @Expose
    @SerializedName("job_role")
    private Position position;

    @Expose
    @SerializedName("area")
    private Area area;

    @Expose
    @SerializedName("company")
    private Company company;

    @Expose
    @SerializedName("chatid")
    private String chatid;

    @Expose
    @SerializedName("chatpassword")
    private String chatpassword;

    /**
     * Mapped from the JSON key "stars"; the Java name differs, so renaming the field does not
     * change the wire format.
     */
    @Expose
    @SerializedName("stars")
    private int starsAvailable;

    /**
     * Starts at 0 for every new User, including one read from a parcel that carried no other
     * value. setItemselect does not raise the modify flag.
     */
    @Expose
    @SerializedName("itemselect")
    private int itemselect = 0;  //esto es para saber que item del menu presiono la persona


    @Expose(deserialize = true, serialize = false)
    @SerializedName("profileCompleted")
    private boolean profileCompleted;

    @Expose
    @SerializedName("enablePush")
    private boolean enablePush;

    @Expose
    @SerializedName("enableChat")
    private boolean enableChat;

    @Expose
    @SerializedName("yearsAnniversary")
    private int yearsAnniversary;

    @Expose
    @SerializedName("birthdate")
    private long birthdate;

    @Expose
    @SerializedName("dateJoined")
    private long dateJoined;

    @Expose
    @SerializedName("countData")
    private CountData countData;

    @Expose
    @SerializedName("user_favorite")
    private boolean userFavorite;

    /**
     * A boxed Boolean, so setModify(null) is accepted and getModify then returns null. It is
     * exposed to Gson under "modify", but writeToParcel does not write it, so a parceled copy
     * starts at false from this initializer.
     */
    @Expose
    @SerializedName("modify")
    private Boolean modify = false;

    /**
     * Gson's no-argument path; every field keeps its Java default, with modify false and
     * itemselect 0.
     */
    public User() {}

    /**
     * Reads values in exactly the order writeToParcel writes them; swapping or dropping one read
     * shifts every later value onto the wrong field. Field initializers run before this body, so
     * modify ends up false. password is never read and stays null.
     */
    protected User(Parcel in) {
        id = in.readInt();
        first_name = in.readString();
        last_name = in.readString();
        full_name = in.readString();
        email = in.readString();
        token = in.readString();
        avatar = in.readString();
        cellphone = in.readString();
        telephone = in.readString();
        address = in.readString();
        contact = in.readString();
        phonecontact = in.readString();
        emergency = in.readString();
        healthCenter = in.readString();
        document = in.readString();
        intern = in.readString();
        credencial = in.readString();
        maritalStatus = in.readInt();
        healthDocument = in.readString();
        healthDocumentExpirationDate = in.readInt();
        documentExpirationDate = in.readInt();
        points = in.readDouble();
        // Each nested object is read with its own class's loader so Android can find that type's
        // CREATOR; a null written on the other side comes back as null.
        position = in.readParcelable(Position.class.getClassLoader());
        area = in.readParcelable(Area.class.getClassLoader());
        company = in.readParcelable(Company.class.getClassLoader());
        chatid = in.readString();
        chatpassword = in.readString();
        itemselect = in.readInt();
        // Booleans travel as one byte each: any nonzero byte reads as true, and writeToParcel
        // writes 1 or 0.
        profileCompleted = in.readByte() != 0;
        enablePush = in.readByte() != 0;
        enableChat = in.readByte() != 0;
        yearsAnniversary = in.readInt();
        starsAvailable = in.readInt();
        birthdate = in.readLong();
        dateJoined = in.readLong();
        countData = in.readParcelable(CountData.class.getClassLoader());
        userFavorite = in.readByte() != 0;
    }

    /**
     * Sets only the two name parts and the avatar and does not call setModify, so the new object
     * reports modify false even though fields were assigned.
     */
    public User(String first_name, String last_name, String avatar) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar = avatar;
    }

    /**
     * Android looks this field up by name when rebuilding a User from a parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which owns the read order.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills it when unparceling
            // typed arrays.
            return new User[size];
        }
    };


    public int getId() {
        return id;
    }

    /**
     * Like most profile setters, it marks the object modified even if the new value equals the old
     * one.
     */
    public void setId(int id) {
        this.id = id;
        setModify(true);
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String name) {
        this.first_name = name;
        setModify(true);
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String name) {
        this.last_name = name;
        setModify(true);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        setModify(true);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        setModify(true);
    }

    public String getToken() {
        return token;
    }

    /**
     * Unlike the profile setters, this one leaves the modify flag unchanged.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        setModify(true);
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
        setModify(true);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
        setModify(true);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        setModify(true);
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
        setModify(true);
    }

    public String getPhoneContact() {
        return phonecontact;
    }

    public void setPhoneContact(String phonecontact) {
        this.phonecontact = phonecontact;
        setModify(true);
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
        setModify(true);
    }

    public String getHealthCenter() {
        return healthCenter;
    }

    public void setHealthCenter(String healthCenter) {
        this.healthCenter = healthCenter;
        setModify(true);
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
        setModify(true);
    }

    public String getIntern() {
        return intern;
    }

    public void setIntern(String intern) {
        this.intern = intern;
        setModify(true);
    }

    public String getCredencial() {
        return credencial;
    }

    public void setCredencial(String credencial) {
        this.credencial = credencial;
        setModify(true);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
        setModify(true);
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
        setModify(true);
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
        setModify(true);
    }

    public String getHealthDocument() {
        return healthDocument;
    }

    public void setHealthDocument(String healthDocument) {
        this.healthDocument = healthDocument;
        setModify(true);
    }

    public int getHealthDocumentExpirationDate() {
        return healthDocumentExpirationDate;
    }

    public void setHealthDocumentExpirationDate(int healthDocumentExpirationDate) {
        this.healthDocumentExpirationDate = healthDocumentExpirationDate;
        setModify(true);
    }

    public int getDocumentExpirationDate() {
        return documentExpirationDate;
    }

    public void setDocumentExpirationDate(int documentExpirationDate) {
        this.documentExpirationDate = documentExpirationDate;
        setModify(true);
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
        setModify(true);
    }

    /**
     * Narrows the stored double by truncation toward zero, so 7.9 returns 7 and -2.5 returns -2.
     * setPoints keeps the full double, which is what gets parceled and printed.
     */
    public int getPoints(){
        return (int)points;
    }

    public void setPoints(double points){
        this.points = points;
        setModify(true);
    }

    public Boolean getModify() {
        return modify;
    }

    /**
     * Also used internally by the profile setters with true; callers reset it with false after
     * handling a change.
     */
    public void setModify(Boolean modify) {
        this.modify = modify;
    }

    public String getChatId() {
        return chatid;
    }

    /**
     * Like setChatPassword below, it changes chat credentials without raising the modify flag.
     */
    public void setChatId(String chatid) {
        this.chatid = chatid;
    }

    public String getChatPassword() {
        return chatpassword;
    }

    public void setChatPassword(String chatpassword) {
        this.chatpassword = chatpassword;
    }

    /**
     * Returns the part of the email before the first "@", for example "staff@host" gives "staff".
     * With no "@", indexOf yields -1 and substring throws StringIndexOutOfBoundsException. A null
     * email throws NullPointerException.
     */
    public String getUserName(){
        return email.substring(0,email.indexOf("@"));
    }

    public int getItemselect() {
        return itemselect;
    }

    public void setItemselect(int itemselect) {
        this.itemselect = itemselect;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getProfileCompleted() {
        return profileCompleted;
    }

    /**
     * Unboxes the argument into a primitive field, so passing null throws NullPointerException
     * before the modify flag is set.
     */
    public void setProfileCompleted(Boolean profileCompleted) {
        this.profileCompleted = profileCompleted;
        setModify(true);
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    /**
     * setEnableChat, setEnablePush and the setters from setYears_anniversary to setFullName below
     * store their values without touching the modify flag.
     */
    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public boolean isEnablePush() {
        return enablePush;
    }

    public void setEnablePush(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public int getYears_anniversary() {
        return yearsAnniversary;
    }

    public void setYears_anniversary(int years_anniversary) {
        this.yearsAnniversary = years_anniversary;
    }

    public long getBirthdate() {
        return birthdate;
    }

    /**
     * Stored as a long as given; the class applies no unit or range check to birthdate or
     * dateJoined.
     */
    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    public long getDate_joined() {
        return dateJoined;
    }

    public void setDate_joined(long date_joined) {
        this.dateJoined = date_joined;
    }

    public CountData getCountData() {
        return countData;
    }

    public void setCountData(CountData countData) {
        this.countData = countData;
    }

    public int getStarsAvailable() {
        return starsAvailable;
    }

    public void setStarsAvailable(int stars) {
        this.starsAvailable = stars;
    }

    public boolean isUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(boolean userFavorite) {
        this.userFavorite = userFavorite;
    }

    public String getFullName() {
        return full_name;
    }

    public void setFullName(String full_name) {
        this.full_name = full_name;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order defines the parcel layout and must stay identical to the reads in the Parcel
        // constructor. password and modify are not written, so a round-tripped User has password
        // null and modify false.
        parcel.writeInt(id);
        parcel.writeString(first_name);
        parcel.writeString(last_name);
        parcel.writeString(full_name);
        parcel.writeString(email);
        parcel.writeString(token);
        parcel.writeString(avatar);
        parcel.writeString(cellphone);
        parcel.writeString(telephone);
        parcel.writeString(address);
        parcel.writeString(contact);
        parcel.writeString(phonecontact);
        parcel.writeString(emergency);
        parcel.writeString(healthCenter);
        parcel.writeString(document);
        parcel.writeString(intern);
        parcel.writeString(credencial);
        parcel.writeInt(maritalStatus);
        parcel.writeString(healthDocument);
        parcel.writeInt(healthDocumentExpirationDate);
        parcel.writeInt(documentExpirationDate);
        parcel.writeDouble(points);
        // Passes the caller's flags on to each nested Parcelable; a null reference is written as
        // null and read back as null.
        parcel.writeParcelable(position, i);
        parcel.writeParcelable(area, i);
        parcel.writeParcelable(company, i);
        parcel.writeString(chatid);
        parcel.writeString(chatpassword);
        parcel.writeInt(itemselect);
        // Booleans are written as a single byte, 1 for true and 0 for false, matching the nonzero
        // test on read.
        parcel.writeByte((byte) (profileCompleted ? 1 : 0));
        parcel.writeByte((byte) (enablePush ? 1 : 0));
        parcel.writeByte((byte) (enableChat ? 1 : 0));
        parcel.writeInt(yearsAnniversary);
        parcel.writeInt(starsAvailable);
        parcel.writeLong(birthdate);
        parcel.writeLong(dateJoined);
        parcel.writeParcelable(countData, i);
        parcel.writeByte((byte) (userFavorite ? 1 : 0));
    }

    /**
     * A null position, area, company, countData or string field prints as "null".
     */
    @Override
    public String toString() {
        // Lists every field in one line, including modify and password, which the parcel omits.
        // Nested objects print through their own toString. healthDocument is the only string
        // printed without surrounding quotes.
        return "User{" +
                "id=" + id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", full_name='" + full_name + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", contact='" + contact + '\'' +
                ", phonecontact='" + phonecontact + '\'' +
                ", emergency='" + emergency + '\'' +
                ", healthCenter='" + healthCenter + '\'' +
                ", healthDocument=" + healthDocument +
                ", healthDocumentExpirationDate=" + healthDocumentExpirationDate +
                ", document='" + document + '\'' +
                ", documentExpirationDate=" + documentExpirationDate +
                ", intern='" + intern + '\'' +
                ", credencial='" + credencial + '\'' +
                ", maritalStatus=" + maritalStatus +
                ", points=" + points +
                ", position=" + position +
                ", area=" + area +
                ", company=" + company +
                ", chatid='" + chatid + '\'' +
                ", chatpassword='" + chatpassword + '\'' +
                ", itemselect=" + itemselect +
                ", modify=" + modify +
                ", profileCompleted=" + profileCompleted +
                ", enablePush=" + enablePush +
                ", enableChat=" + enableChat +
                ", yearsAnniversary=" + yearsAnniversary +
                ", birthdate=" + birthdate +
                ", dateJoined=" + dateJoined +
                ", countData=" + countData +
                ", userFavorite=" + userFavorite +
                ", starsAvailable=" + starsAvailable +
                '}';
    }
}
