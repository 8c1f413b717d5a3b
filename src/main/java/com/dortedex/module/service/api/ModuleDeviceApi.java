/*
 * Serves one GET endpoint under /module/device that returns a page of modules for the caller named
 * in the authentication header. The handler checks the page number, asks the module service for
 * that user's page, and maps the entities to DTOs. A stopwatch times each step, and its summary is
 * printed before the response is built.
 */
package com.dortedex.module.service.api;

import com.dortedex.module.service.api.dto.ModuleDto;
import com.dortedex.module.service.api.dto.mapper.ModuleMapper;
import com.dortedex.module.service.api.impl.ModuleService;
import com.dortedex.module.service.api.util.ApiResponse;
import com.dortedex.module.service.api.util.Header;
import com.dortedex.module.service.api.util.Request;
import com.dortedex.module.service.api.util.StopWatch;
import com.dortedex.module.service.entity.Module;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.HttpURLConnection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/module/device")
@Api(tags = { "Module Device Api" }, description = "Device API's of Module management")
public class ModuleDeviceApi {

	// Injected by Spring, this field is the controller's only state.
	@Autowired
	private ModuleService moduleService;

	/**
	 * Get paginated Modules according to role and page number.
	 *
	 * @param pageNo - the requested page number
	 * @return the requested page of Module
	 */
	@GetMapping
	@ApiOperation(value = "Get paginated Modules according to role and page number", response = ApiResponse.GetModule.class, responseContainer = "list", code = HttpURLConnection.HTTP_OK)
	public ResponseEntity<List<ModuleDto>> getModules(@RequestHeader(value = Header.AUTH_USER_NAME) String userName,
			@RequestParam(value = "pageno") int pageNo) {

		// Track processing time
		StopWatch stopWatch = StopWatch.newStopWatch(String.format("Getting All Module For Device(%d)", pageNo));

		// Verify all in pojo before mapper. mapper response
		stopWatch.start(String.format("verify getModules(%d)", pageNo));
		// The page number is checked before the service call, so the lookup only runs once
		// verification returns.
		Request.verifyPageNumber(pageNo);
		stopWatch.stop();

		stopWatch.start("service call getModulesByUserName");
		// Unlike the web listing, no role is looked up first; the user name itself is passed to
		// the service.
		List<Module> moduleList = moduleService.getModulesForDevice(pageNo, userName);
		stopWatch.stop();

		// Process the requested page and convert to dto.
		stopWatch.prettyPrint();
		// An empty string is passed here where the web listing passes the caller's role.
		return new ResponseEntity<>(ModuleMapper.toModuleDto(moduleList, ""), HttpStatus.OK);
	}

}
