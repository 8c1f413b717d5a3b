package com.dortedex.module.service.api;

import com.dortedex.module.service.api.dto.CommonDto;
import com.dortedex.module.service.api.dto.ModuleDto;
import com.dortedex.module.service.api.dto.ModuleRequestDto;
import com.dortedex.module.service.api.dto.UpdateMappingRequestDto;
import com.dortedex.module.service.api.dto.mapper.ChannelMapper;
import com.dortedex.module.service.api.dto.mapper.ModuleMapper;
import com.dortedex.module.service.api.dto.mapper.RoleMapper;
import com.dortedex.module.service.api.impl.CategoryService;
import com.dortedex.module.service.api.impl.ChannelService;
import com.dortedex.module.service.api.impl.ModuleService;
import com.dortedex.module.service.api.util.ApiResponse;
import com.dortedex.module.service.api.util.Header;
import com.dortedex.module.service.api.util.Request;
import com.dortedex.module.service.api.util.StopWatch;
import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.entity.Module;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each handler verifies input through Request before any mapping or service call, so rejected
 * requests reach neither. Each step is timed by a StopWatch that is printed once the steps
 * succeed.
 */
@RestController
@RequestMapping(path = "/module")
@Api(tags = { "Module APIs" }, description = "Web API's of Module management")
public class ModuleApi {
    // Field-injected: these are null inside the constructor and usable only in handler methods.
    @Autowired
    private ModuleService moduleService;

    @Autowired
    private CategoryService categoryService;

    @Autowired
    private ChannelService channelService;

    // Inject allowed image types from property file.
    public ModuleApi(@Value("#{'${allowed_image_types}'.split(',')}") List<String> allowedImageTypes) {
        // Writes a static field shared by every Request check, so the last constructed instance
        // sets it for all. The property is split on commas with no trimming, so "png, jpg" yields
        // " jpg" with its leading space.
        Request.allowedImageTypes = allowedImageTypes;
    }

    /**
     * Get paginated Modules according to role and page number.
     *
     * @param pageNo - the requested page number
     * @return the requested page of Module
     */
    @GetMapping
    @ApiOperation(value = "Get paginated Modules according to role and page number", response = ApiResponse.GetAllModule.class, responseContainer = "list", code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<List<ModuleDto>> getAllModule(@RequestHeader(value = Header.AUTH_USER_NAME) String userName,
        @RequestParam(value = "pageno") int pageNo) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("getting All Module(%d)", pageNo));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify getAllModule(%d)", pageNo));
        // The page number is checked before the role lookup, so an invalid page never triggers a
        // service call.
        Request.verifyPageNumber(pageNo);
        stopWatch.stop();

        stopWatch.start("service call getUserRole");
        // The role comes from the user name in the auth header. The same role drives both the
        // query and the DTO mapping below.
        String role = moduleService.getUserRole(userName);
        stopWatch.stop();

        stopWatch.start("service call getModules");
        List<Module> moduleList = moduleService.getModules(pageNo, role);
        stopWatch.stop();

        // Process the requested page and convert to dto.
        stopWatch.prettyPrint();
        // The role is passed again so the mapper can shape each DTO by it.
        return new ResponseEntity<>(ModuleMapper.toModuleDto(moduleList, role), HttpStatus.OK);
    }

    /**
     * Get specific Module for given Id.
     *
     * @param moduleId - the module id of requested module
     * @return the module for given module id
     */
    @GetMapping(path = "/{moduleid}")
    @ApiOperation(value = "Get specific Module for given Id", response = ApiResponse.GetModule.class, code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<ModuleDto> getModule(@PathVariable("moduleid") long moduleId) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("getting Module(%d)", moduleId));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify getModule(%d)", moduleId));
        // The module id is checked before the fetch, so getModule runs only for ids that passed
        // verification.
        Request.verifyModuleGet(moduleService, moduleId);
        stopWatch.stop();

        stopWatch.start("getModuleById");
        Module module = moduleService.getModule(moduleId);
        stopWatch.stop();

        // Process the requested Module and convert to dto.
        stopWatch.prettyPrint();
        // This passes no category list and an empty role string, unlike the permission endpoint,
        // which passes loaded categories.
        return new ResponseEntity<>(ModuleMapper.toModuleDto(module, null, ""), HttpStatus.OK);
    }

    /**
     * Create module.
     *
     * @param createModuleRequestDto - the module dto
     * @return return the saved module
     */
    @PostMapping
    @ApiOperation(value = "Create module", response = ApiResponse.SaveAndUpdateModule.class, code = HttpURLConnection.HTTP_CREATED)
    public ResponseEntity<ModuleDto> saveModule(@RequestHeader(value = Header.AUTH_USER_NAME) String userName,
        @ModelAttribute ModuleRequestDto createModuleRequestDto) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("savingModule"));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify saveModule"));
        // This overload takes the DTO first. The update overload takes the service first plus the
        // path id, so argument order selects create versus update checks.
        Request.verifyModulePost(createModuleRequestDto, moduleService, userName);
        stopWatch.stop();

        stopWatch.start("Module Mapper");
        // Mapping runs only after verification, so the mapper may rely on checked fields.
        Module module = ModuleMapper.toModule(createModuleRequestDto);
        stopWatch.stop();

        stopWatch.start("service call saveModule");
        // The module is reassigned to the instance saveModule returns, so the response reflects
        // the saved state rather than the mapped input.
        module = moduleService.saveModule(module, createModuleRequestDto.getTileImage(), userName);
        stopWatch.stop();

        stopWatch.prettyPrint();
        // Answers 201 Created, not 200, for a new module.
        return new ResponseEntity<>(ModuleMapper.toModuleDto(module), HttpStatus.CREATED);
    }

    /**
     * update module.
     *
     * @param moduleRequestDto - the module dto
     * @param id the module id
     * @return the updated module dto
     */
    @PostMapping(path = "/{moduleid}")
    @ApiOperation(value = "Update module", response = ApiResponse.SaveAndUpdateModule.class, code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<ModuleDto> updateModule(@RequestHeader(value = Header.AUTH_USER_NAME) String userName,
        @ModelAttribute ModuleRequestDto moduleRequestDto, @PathVariable(value = "moduleid") long id) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("updatingModule"));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify updateModule"));
        // Updates use POST on the id path, not PUT. @ModelAttribute binds form fields, not a JSON
        // body, so the tile image can travel with the other fields.
        Request.verifyModulePost(moduleService, moduleRequestDto, id, userName);
        stopWatch.stop();

        stopWatch.start("Module Mapper");
        // The id comes from the path, not the form, so the path decides which module is changed.
        Module module = ModuleMapper.toModule(moduleRequestDto, id);
        stopWatch.stop();

        stopWatch.start("service call updateModule");
        // Any return value is not used. The response is built from the mapped module passed in.
        moduleService.updateModule(module, moduleRequestDto.getTileImage(), userName);
        stopWatch.stop();

        stopWatch.prettyPrint();
        return new ResponseEntity<>(ModuleMapper.toModuleDto(module), HttpStatus.OK);
    }

    /**
     * On successful deletion, returns no content.
     * 
     * @param moduleId - the module id of requested module
     */
    @DeleteMapping("/{moduleid}")
    @ApiOperation(value = "Delete module", code = HttpURLConnection.HTTP_NO_CONTENT)
    public ResponseEntity<String> deleteModule(@RequestHeader(value = Header.AUTH_USER_NAME) String userName,
        @PathVariable("moduleid") long moduleId) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Deleting Module(%d)", moduleId));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify getAllModule(%d)", moduleId));
        // The module is verified before deletion, so deleteModule receives only ids that passed
        // the check.
        Request.verifyModuleDelete(moduleService, moduleId);
        stopWatch.stop();

        stopWatch.start("service call deleteModule");
        // The user name is passed along so the service can attribute the deletion.
        moduleService.deleteModule(moduleId, userName);
        stopWatch.stop();

        // return no content
        stopWatch.prettyPrint();
        // 204 carries no body, hence the String type with no content.
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }


    /**
     * Get mapped categories ,channels and roles for specific module.
     *
     * @param moduleId - module id
     * @return return all mapped categories,channels and roles of mapped channels
     */
    @GetMapping(path = "/{moduleid}/permission")
    @ApiOperation(value = "Get mapped categories ,channels and roles for specific module", response = ApiResponse.GetPermission.class, code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<ModuleDto> getPermissionForModule(@PathVariable(value = "moduleid") long moduleId) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Getting Permission For Module(%d)", moduleId));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify getPermissionForModule(%d)", moduleId));
        // Same check as the single-module GET, so both endpoints accept the same ids.
        Request.verifyModuleGet(moduleService, moduleId);
        stopWatch.stop();

        stopWatch.start("service call getCategories");
        // All categories are loaded, not only those mapped to the module. The mapper receives both
        // the full list and the module's mappings.
        List<Category> categories = categoryService.getCategories();
        stopWatch.stop();

        stopWatch.start("service call getPermission");
        Module module = moduleService.getPermission(moduleId);
        stopWatch.stop();

        stopWatch.prettyPrint();
        return new ResponseEntity<>(ModuleMapper.toModuleDto(module, categories, ""), HttpStatus.OK);
    }

    /**
     * Get channels for given categories id.
     *
     * @param categoryId -the requested category id
     * @return the list of mapped channels
     */
    @PostMapping(path = "/channel")
    @ApiOperation(value = "Get channels for given categories id", response = CommonDto.class, responseContainer = "list", code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<List<CommonDto>> getChannel(@RequestBody List<Long> categoryId) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Getting Channel"));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify getChannel"));
        // POST is used so the id list can travel as a JSON array body. The list is verified before
        // lookup.
        Request.verifyIdList(categoryId);
        stopWatch.stop();

        stopWatch.start("service call getCategoriesById");
        // Channels are derived from the loaded categories by the mapper, not queried directly.
        List<Category> categories = categoryService.getCategoriesById(categoryId);
        stopWatch.stop();

        stopWatch.prettyPrint();
        return new ResponseEntity<>(ChannelMapper.toChannelDto(categories), HttpStatus.OK);
    }

    /**
     * Get roles for given channels id.
     *
     * @param channelId -the requested channel id
     * @return the list of mapped roles
     */
    @PostMapping(path = "/role")
    @ApiOperation(value = "Get roles for given channels id", response = CommonDto.class, responseContainer = "list", code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<List<CommonDto>> getRole(@RequestBody List<Long> channelId) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Getting Role"));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify getRole"));
        // Same list check as the channel lookup, applied to channel ids.
        Request.verifyIdList(channelId);
        stopWatch.stop();

        stopWatch.start("service call getChannelsById");
        List<Channel> channels = channelService.getChannelsById(channelId);
        stopWatch.stop();

        stopWatch.prettyPrint();
        return new ResponseEntity<>(RoleMapper.toRoleDto(channels), HttpStatus.OK);
    }

    /**
     * create/update the mapping for specific module.
     *
     * @param updateMappingRequestDto - the mapper request dto object
     * @return return the success response
     */

    @PutMapping(path = "/{moduleid}/permission")
    @ApiOperation(value = "create/update the mapping for specific module", response = AbstractMap.SimpleEntry.class, code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<AbstractMap.SimpleEntry<String, String>> updateMapping(
        @RequestHeader(value = Header.AUTH_USER_NAME) String userName,
        @RequestBody UpdateMappingRequestDto updateMappingRequestDto, @PathVariable(value = "moduleid") long moduleId) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Updating Mappings(%d)", moduleId));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify updateMapping(%d)", moduleId));
        // Verification receives the path id, and the mapper below also uses that id. The path, not
        // the body, selects the module.
        Request.verifyModuleMapping(moduleService, updateMappingRequestDto, moduleId);
        stopWatch.stop();

        stopWatch.start("Module Mapper");
        Module module = ModuleMapper.toModule(updateMappingRequestDto, moduleId);
        stopWatch.stop();

        stopWatch.start("service call savePermission");
        moduleService.savePermission(module, userName);
        stopWatch.stop();

        stopWatch.prettyPrint();
        // The body is always the fixed status/success pair. Failures surface only as exceptions
        // thrown by the steps above.
        return new ResponseEntity<>(new AbstractMap.SimpleEntry<>("status", "success"),
            HttpStatus.OK);
    }

    /**
     * to set status(enable/disable) for specific Module.
     *
     * @param moduleId - module id of specific module.
     * @param isDeleted - boolean
     * @return ResponseEntity<AbstractMap.SimpleEntry<String, String>>
     */
    @PutMapping(path = "/superadmin/{moduleid}/changestatus")
    @ApiOperation(value = "to set status(enable/disable) for specific Module.", response = AbstractMap.SimpleEntry.class, code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<AbstractMap.SimpleEntry<String, String>> changeStatus(
        @RequestHeader(value = Header.AUTH_USER_NAME) String userName, @PathVariable(value = "moduleid") long moduleId,
        @RequestBody Boolean isDeleted) {
        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Changing Status(%d)", moduleId));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify changeStatus(%d)", moduleId));
        // Only the module id is checked here. The boolean body is passed to the service as
        // received.
        Request.verifyModulePut(moduleService, moduleId);
        stopWatch.stop();

        stopWatch.start("service call enableModule");
        moduleService.enableModule(moduleId, isDeleted, userName);
        stopWatch.stop();

        stopWatch.prettyPrint();
        return new ResponseEntity<>(new AbstractMap.SimpleEntry<>("status", "success"),
            HttpStatus.OK);
    }

    /**
     * Get paginated Modules according to role and page number and search term.
     *
     * @param pageNo     - the requested page number
     * @param searchTerm - the search term
     * @return the filtered page of Module
     */
    @GetMapping(path = "/search/{searchterm}")
    @ApiOperation(value = "Get paginated Modules according to role and page number and search term", response = ApiResponse.GetAllModule.class, responseContainer = "list", code = HttpURLConnection.HTTP_OK)
    public ResponseEntity<List<ModuleDto>> search(@RequestHeader(value = Header.AUTH_USER_NAME) String userName,
        @RequestParam(value = "pageno") int pageNo, @PathVariable(value = "searchterm") String searchTerm) {

        // Track processing time
        StopWatch stopWatch = StopWatch.newStopWatch(String.format("Searching Module(%s)", searchTerm));

        // Verify all in pojo before mapper. mapper response
        stopWatch.start(String.format("verify search(%s)", searchTerm));
        // This overload checks the page number together with the search term.
        Request.verifyModuleGet(pageNo, searchTerm);
        stopWatch.stop();

        stopWatch.start("service call getUserRole");
        String role = moduleService.getUserRole(userName);
        stopWatch.stop();

        stopWatch.start("service call searchModuleByName");
        // The search term is a path segment, so a term containing "/" does not match this route.
        List<Module> moduleList = moduleService.searchModuleByName(pageNo, searchTerm, role);
        stopWatch.stop();

        // Process the requested page and convert to dto.
        stopWatch.prettyPrint();
        // Mapped with the caller's role, as in the unfiltered listing.
        return new ResponseEntity<>(ModuleMapper.toModuleDto(moduleList, role), HttpStatus.OK);
    }

}
