package com.dortedex.module.service.api.util;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * This class holds the errors of a request, serialised as {"errors":[{"title":..,"detail":..}]}
 */
@Getter
public class Errors {

	private final List<Error> errors = new ArrayList<>();

	public void addError(Error error) {
		errors.add(error);
	}

	@Builder
	@Getter
	public static class Error {
		private String title;
		private String detail;
	}
}
