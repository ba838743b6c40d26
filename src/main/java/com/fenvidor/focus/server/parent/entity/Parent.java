package com.fenvidor.focus.server.parent.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.student.entity.Student;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Mapped entity for the parent table. Jackson skips the Hibernate proxy fields so that a lazily
 * loaded instance can be serialized. clever_id must be unique across all rows, so the database
 * rejects a duplicate on insert or update.
 */
@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
@Table(uniqueConstraints = {@UniqueConstraint(columnNames = {"clever_id"})})
public class Parent {

    // The database assigns this on insert. It stays 0 on a new instance until the instance is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long parent_id;

    // This field is not stored. The account_id column is written through the account join below,
    // and this value is only a fallback in getAccount_id when no account is attached.
    @Transient
    private long account_id;

    // Not stored. getUsername returns it only when no account is attached.
    @Transient
    public String username;

    private long corporate_id;

    private long district_id;

    private long school_id;

    private String registration_code;

    private String first_name;

    private String last_name;

    private String operating_system;
   
    private String browser;

    private String city;

    private String state;

    private boolean new_notifications = false;

    // Never persisted and never loaded, so it stays null unless the caller sets it.
    @Transient
    private OrganizationAdmin organizationAdmin;


    private String country_code;

    private String phone;

    private String phone_type;

    private String email;

    // The three corporate display fields are not stored and stay null until the caller fills them.
    @Transient
    private String corporate_image;

    @Transient
    private String corporate_image_2;

    @Transient
    private String corporate_name;

    // The student table's parent_id column holds this link. EAGER loads every student with each
    // parent. The cascade has no REMOVE, so deleting a parent leaves its students in place. The
    // ordering applies when loading; the HashSet given to a new instance keeps no order.
    @OneToMany(targetEntity = Student.class, fetch = FetchType.EAGER, cascade = {CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH})
    @JoinColumn(nullable = true, name = "parent_id", foreignKey = @ForeignKey(name = "none"))
    @OrderBy("student_id asc")
    private Set<Student> students = new HashSet<Student>();

    // Maps the account_id column. With NotFound IGNORE, an account_id that points at no row gives
    // a null account instead of an error. The account is left out of JSON; getAccount_id and
    // getUsername expose the values callers need.
    @OneToOne(targetEntity = Account.class,fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true,name="account_id",foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private Account account;


    private boolean deleted;

    @Column(unique = true)
    private String clever_id;

    // Hibernate fills this on insert. ParentCoreRepositoryImpl reads it back from the created_at
    // column.
    @CreationTimestamp
    public Date createdAt;

    public Date last_sync;

    // This default applies to new instances only. A loaded row keeps whatever the column holds.
    private String language ="en";

    // Getters y Setters para last_sync (Date)
    public Date getLast_sync() {
        return last_sync;
    }

    public void setLast_sync(Date last_sync) {
        this.last_sync = last_sync;
    }




    // Getters y Setters para parent_id (long)
    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getPhone_type() {
          return phone_type;
    }
    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    // Getters y Setters para account_id (long)
    public long getAccount_id() {
        // The attached account takes precedence over the transient field. Example: with account_id
        // set to 7 and an account whose id is 12, this returns 12; with no account it returns 7.
        return account == null ? account_id : account.getAccount_id();  // Return primitive value
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    // Getters y Setters para account (Account)
    public Account getAccount() {
        return account;  // Return the full Account object
    }

    public void setAccount(Account account) {
        this.account = account;  // Set the full Account object
    }

    // Getters y Setters para username (String)
    public String getUsername() {
        // Same precedence as getAccount_id. Reading the username of a lazily loaded account needs
        // an open persistence session.
        return account == null ? username : account.getUsername();  // Return username from account or default
    }

    public void setUsername(String username) {
        this.username = username;  // Set username directly
    }

    // Getters y Setters para corporate_id (long)
    public long getCorporate_id() {
        return corporate_id;  // Return primitive value
    }

    public void setCorporate_id(long corporate_id) {
        this.corporate_id = corporate_id;
    }

    // Getters y Setters para registration_code (String)
    public String getRegistration_code() {
        return registration_code;  // Return registration code
    }

    public void setRegistration_code(String registration_code) {
        this.registration_code = registration_code;
    }

    // Getters y Setters para first_name (String)
    public String getFirst_name() {
        return first_name;  // Return first name
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    // Getters y Setters para last_name (String)
    public String getLast_name() {
        return last_name;  // Return last name
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    // Getters y Setters para operating_system (String)
    public String getOperating_system() {
        return operating_system;  // Return operating system
    }

    public void setOperating_system(String operating_system) {
        this.operating_system = operating_system;
    }

    // Getters y Setters para browser (String)
    public String getBrowser() {
        return browser;  // Return browser info
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    // Getters y Setters para city (String)
    public String getCity() {
        return city;  // Return city
    }

    public void setCity(String city) {
        this.city = city;
    }

    // Getters y Setters para state (String)
    public String getState() {
        return state;  // Return state
    }

    public void setState(String state) {
        this.state = state;
    }

    // Getters y Setters para new_notifications (boolean)
    public boolean isNew_notifications() {
        return new_notifications;  // Return the flag for new notifications
    }

    public void setNew_notifications(boolean new_notifications) {
        this.new_notifications = new_notifications;
    }

    // Getters y Setters para organizationAdmin (OrganizationAdmin)
    public OrganizationAdmin getOrganizationAdmin() {
        return organizationAdmin;  // Return the full OrganizationAdmin object
    }

    public void setOrganizationAdmin(OrganizationAdmin organizationAdmin) {
        this.organizationAdmin = organizationAdmin;  // Set the full OrganizationAdmin object
    }

    // Getters y Setters para country_code (String)
    public String getCountry_code() {
        return country_code;  // Return country code
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    // Getters y Setters para phone (String)
    public String getPhone() {
        return phone;  // Return phone number
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;  // Return email
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCorporate_image() {
        return corporate_image;  // Return corporate image
    }

    public void setCorporate_image(String corporate_image) {
        this.corporate_image = corporate_image;
    }

    // Getters y Setters para corporate_image_2 (String)
    public String getCorporate_image_2() {
        return corporate_image_2;  // Return the second corporate image
    }

    public void setCorporate_image_2(String corporate_image_2) {
        this.corporate_image_2 = corporate_image_2;
    }

    // Getters y Setters para corporate_name (String)
    public String getCorporate_name() {
        return corporate_name;  // Return the corporate name
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }


    public Set<Student> getStudents() {
        return students;
    }

    public void setStudents(Set<Student> students) {
        this.students = students;
    }

    /**
     * Obtiene el estado de eliminación del padre.
     *
     * @return true si el padre está marcado como eliminado, de lo contrario, false.
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Establece el estado de eliminación del padre.
     *
     * @param deleted El nuevo estado de eliminación del padre.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getClever_id() {
        return clever_id;
    }

    public void setClever_id(String clever_id) {
        this.clever_id = clever_id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    // Getters y Setters para district_id (long)
    public long getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(long district_id) {
        this.district_id = district_id;
    }

    // Getters y Setters para school_id (long)
    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        // Prints the raw account_id and username fields, not the values the getters derive.
        // Including students and account calls their toString, which can trigger loading of the
        // lazy account.
        return "Parent{" +
                "parent_id=" + parent_id +
                ", account_id=" + account_id +
                ", username='" + username + '\'' +
                ", corporate_id=" + corporate_id +
                ", district_id=" + district_id +
                ", school_id=" + school_id +
                ", registration_code='" + registration_code + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", operating_system='" + operating_system + '\'' +
                ", browser='" + browser + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", new_notifications=" + new_notifications +
                ", organizationAdmin=" + organizationAdmin +
                ", country_code='" + country_code + '\'' +
                ", phone='" + phone + '\'' +
                ", phone_type='" + phone_type + '\'' +
                ", email='" + email + '\'' +
                ", corporate_image='" + corporate_image + '\'' +
                ", corporate_image_2='" + corporate_image_2 + '\'' +
                ", corporate_name='" + corporate_name + '\'' +
                ", students=" + students +
                ", account=" + account +
                ", deleted=" + deleted +
                ", clever_id='" + clever_id + '\'' +
                ", createdAt=" + createdAt +
                ", last_sync=" + last_sync +
                ", language='" + language + '\'' +
                '}';
    }
}
