package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class SearchDefaultBean implements Serializable {
    public String height;
    public String age;
    public String hometown;
    public String location;
    public String university;
    public String job;
    public String constellation;
    public String education;
    public String income;
    public String gender;
    public String avatar_verify;
    public String incomeName;
    public String educationName;
    public String universityName;

    public String getHeight() {
        return height;
    }

    public String getAge() {
        return age;
    }

    public String getHometown() {
        return hometown;
    }

    public String getLocation() {
        return location;
    }

    public String getUniversity() {
        return university;
    }

    public String getJob() {
        return job;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getEducation() {
        return education;
    }

    public String getIncome() {
        return income;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getIncomeName() {
        return incomeName;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getUniversityName() {
        return universityName;
    }
}
