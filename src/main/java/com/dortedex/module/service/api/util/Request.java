/*
 * Validates incoming module requests and throws a ClientException with status 400 carrying an
 * Errors list when a check fails. Most checks stop at the first failure, but verifyModulePost for
 * new modules gathers the name, URL and tile-image problems before throwing once. Existence and
 * name-uniqueness checks are delegated to the ModuleService passed in. Image content types are
 * matched against the static allowedImageTypes list, which must be assigned before any image check
 * runs.
 */
package com.dortedex.module.service.api.util;

import com.dortedex.module.service.api.dto.ModuleRequestDto;
import com.dortedex.module.service.api.dto.UpdateMappingRequestDto;
import com.dortedex.module.service.api.impl.ModuleService;
import com.dortedex.module.service.exception.ClientException;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * This class contains utility methods for request validations
 */
public class Request {

	/**
	 * Must be filled before verifyImageType is called; a file's content type is matched exactly
	 * against these entries.
	 */
	public static List<String> allowedImageTypes;

	public static void verifyPageNumber(int pageNo) {
		Errors errors = new Errors();
		// Pages are numbered from 1, so 0 and negative numbers are rejected.
		if (pageNo <= 0) {
			errors.addError(Errors.Error.builder().title("Inavlid GET request")
					.detail("Page number must be greater than zero").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	public static void verifyModuleDelete(ModuleService moduleService, long id) {
		Errors errors = new Errors();
		if (id <= 0) {
			errors.addError(Errors.Error.builder().title("Invalid DELETE request")
					.detail("Invalid Module Id").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		// Existence here uses existsByIdAndCategory, not the isModuleExist check that
		// verifyModuleId uses.
		if (!moduleService.existsByIdAndCategory(id)) {
			errors.addError(Errors.Error.builder().title("Invalid DELETE request")
					.detail("Module does not exists.").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	public static void verifyModulePost(ModuleRequestDto modulePostDto, ModuleService moduleService, String userName) {
		Errors errors = new Errors();
		// A null body throws at once because the checks below read its fields.
		if (modulePostDto == null) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Request cannot be empty").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		if (StringUtils.isEmpty(modulePostDto.getName())) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Module name expected.").build());
		}
		if (StringUtils.isEmpty(modulePostDto.getMappedUrl())) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Module URL expected.").build());
		}
		MultipartFile tileImage = modulePostDto.getTileImage();
		if (tileImage == null || tileImage.isEmpty()) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Tile image expected.").build());
		}
		// The three field errors above are reported together; for example, a request missing both
		// name and URL yields two details in one exception.
		if (errors.getErrors().size() > 0) {
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		// Runs only after the image is known to be present, because verifyImageType reads its
		// content type; name uniqueness is checked before the image type.
		verifyModuleName(modulePostDto.getName(), moduleService, userName);
		verifyImageType(tileImage);
	}

	public static void verifyImageType(MultipartFile file) {
		Errors errors = new Errors();
		if (!allowedImageTypes.contains(file.getContentType())) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Invalid Image Type").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	public static void verifyModuleName(String moduleName, ModuleService moduleService, String userName) {
		Errors errors = new Errors();
		if (moduleService.isModuleExist(moduleName, userName)) {
			errors.addError(Errors.Error.builder().title("Invalid request")
					.detail("Module name already exist.Use different module name").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	public static void verifyModuleGet(ModuleService moduleService, long id) {
		Errors errors = new Errors();
		// Delegates to the shared id check with a GET title; the local Errors list is only passed
		// on.
		verifyModuleId(moduleService, "Invalid GET request", id, errors);
	}

	public static void verifyModulePost(ModuleService moduleService, ModuleRequestDto moduleDto, long id,
			String userName) {
		Errors errors = new Errors();
		// The id is checked first, so an unknown module is reported even when the body is null.
		verifyModuleId(moduleService, "Invalid POST request", id, errors);
		if (moduleDto == null) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Request cannot be empty").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		if (StringUtils.isEmpty(moduleDto.getName())) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Module name expected").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		// Uniqueness is checked together with the module's own id, unlike verifyModuleName, which
		// is used for new modules.
		if (moduleService.isModuleExistByName(moduleDto.getName(), id, userName)) {
			errors.addError(Errors.Error.builder().title("Invalid POST request")
					.detail("Module name already exist.Use different module name").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		MultipartFile tileImage = moduleDto.getTileImage();
		// On update the tile image is optional, and its type is checked only when one is sent.
		if (tileImage != null && !tileImage.isEmpty()) {
			verifyImageType(tileImage);
		}
	}

	public static void verifyIdList(List<Long> id) {
		verifyIdList(id, "Atleast one id should be there");
	}

	public static void verifyModuleMapping(ModuleService moduleService,
			UpdateMappingRequestDto updateMappingRequestDto, long moduleId) {
		Errors errors = new Errors();
		verifyModuleId(moduleService, "Invalid PUT request", moduleId, errors);

		// The lists are checked in turn and the first failing list throws, so only one list error
		// reaches the client.
		verifyIdList(updateMappingRequestDto.getMappedCategories(), "mapped categories expected");
		verifyIdList(updateMappingRequestDto.getMappedChannels(), "mapped channels expected");
		verifyIdList(updateMappingRequestDto.getMappedRoles(), "mapped roles expected");
	}

	public static void verifyIdList(List<Long> id, String message) {
		Errors errors = new Errors();
		// A null or empty list gives the caller's message. Otherwise any null or non-positive
		// entry fails; for example, [3, 0] gives "Invalid List of Id".
		if (id == null || id.size() < 1) {
			errors.addError(Errors.Error.builder().title("Invalid request")
					.detail(message).build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		} else if (id.stream().anyMatch(i -> i == null || i <= 0)) {
			errors.addError(Errors.Error.builder().title("Invalid request")
					.detail("Invalid List of Id").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	public static void verifyModulePut(ModuleService moduleService, Long id) {
		Errors errors = new Errors();
		if (id <= 0) {
			errors.addError(Errors.Error.builder().title("Invalid PUT request")
					.detail("Invalid Module Id").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		// Existence for PUT uses isModuleExistForSuperAdmin.
		if (!moduleService.isModuleExistForSuperAdmin(id)) {
			errors.addError(Errors.Error.builder().title("Invalid PUT request")
					.detail("Module does not exists.").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	public static void verifyModuleGet(Integer pageNo, String searchTerm) {
		Errors errors = new Errors();
		// The page number is checked before the search term, so a bad page hides a missing term.
		verifyPageNumber(pageNo);
		if (StringUtils.isEmpty(searchTerm)) {
			errors.addError(Errors.Error.builder().title("Invalid GET request")
					.detail("Search Term can not be null or empty").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}

	/**
	 * Takes the caller's title and Errors so the message names the request type; a non-positive id
	 * fails before the service is queried.
	 */
	public static void verifyModuleId(ModuleService moduleService, String title, long id, Errors errors) {
		if (id <= 0) {
			errors.addError(Errors.Error.builder().title(title)
					.detail("Invalid Module Id").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
		if (!moduleService.isModuleExist(id)) {
			errors.addError(Errors.Error.builder().title(title)
					.detail("Module does not exists.").build());
			throw new ClientException(HttpStatus.BAD_REQUEST, errors);
		}
	}
}
