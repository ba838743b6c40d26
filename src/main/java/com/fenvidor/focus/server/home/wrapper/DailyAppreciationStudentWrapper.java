/*
 * Mutable holder that pairs one daily appreciation with one student. Its fields are
 * package-private, so code in the same package can read or set them without going through the
 * accessors.
 */
package com.fenvidor.focus.server.home.wrapper;

import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;
import com.fenvidor.focus.server.student.entity.Student;

public class DailyAppreciationStudentWrapper {
	DailyAppreciation dailyAppreciation;

	Student student;

	public DailyAppreciation getDailyAppreciation() {
		return dailyAppreciation;
	}

	public void setDailyAppreciation(DailyAppreciation dailyAppreciation) {
		this.dailyAppreciation = dailyAppreciation;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}
}
