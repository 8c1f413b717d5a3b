/*
 * Response models kept only to describe API payloads: each nested class has private fields with
 * Lombok getters only, so nothing in this file fills them in.
 */
package com.dortedex.module.service.api.util;

import com.dortedex.module.service.api.dto.CommonDto;

import java.util.List;

import lombok.Getter;

/**
 * This class holds the models of the API responses, for the API description
 */
public class ApiResponse {

	@Getter
	public static class GetAllModule {
		private Long id;
		private String name;
		private String category;
		private String imageUrl;
		private Boolean isDeleted;
	}

	@Getter
	public static class GetModule {
		private Long id;
		private String name;
		private String category;
		private String mappedUrl;
		private String imageUrl;
		private String colorCode;
	}

	@Getter
	public static class SaveAndUpdateModule {
		private Long id;
		private String name;
		private String mappedUrl;
		private String colorCode;
	}

	/**
	 * Pairs each option list of CommonDto with the ids already mapped, separately for categories,
	 * channels and roles.
	 */
	@Getter
	public static class GetPermission {
		private Long id;
		private String name;
		private List<CommonDto> categories;
		private List<Long> mappedCategories;
		private List<CommonDto> channels;
		private List<Long> mappedChannels;
		private List<CommonDto> roles;
		private List<Long> mappedRoles;
	}
}
