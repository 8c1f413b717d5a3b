/*
 * Exercises the module REST endpoints through MockMvc against the full Spring application context,
 * with the module, category and channel services stubbed through Mockito. Before each test, setUp
 * reads a JSON fixture of named request bodies and builds a fresh MockMvc. Each test then stubs
 * the service calls it needs, sends one request, and asserts on the status code and the JSON body.
 * Success paths check result sizes and chosen fields. Error paths check an errors array whose
 * entries carry title or detail text. Bodies for the channel, role, mapping and status endpoints
 * are fetched from the fixture by key, so the fixture keys and the strings used here must stay in
 * step.
 */
package com.dortedex.module.service.api;

import com.dortedex.module.service.EngageProModuleServiceApplication;
import com.dortedex.module.service.api.impl.CategoryService;
import com.dortedex.module.service.api.impl.ChannelService;
import com.dortedex.module.service.api.impl.ModuleService;
import com.dortedex.module.service.entity.CRMRole;
import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.entity.Module;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.result.MockMvcResultHandlers;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Runs under the JUnit 4 Spring runner with the whole Boot application context and both the test
 * and dev profiles active, so beans and properties from both profiles apply to every test.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@SpringBootTest
@ContextConfiguration(classes = EngageProModuleServiceApplication.class)
@ActiveProfiles({"test", "dev"})
public class ModuleApiTest {

    // Rebuilt in setUp from the web application context, so requests reach the application's own
    // controllers and exception handling without a running server.
    private MockMvc mockMvc;
    // Source for building MockMvc. Spring injects it into the test instance before JUnit runs the
    // @Before method, so it is already set when setUp uses it.
    @Autowired
    private WebApplicationContext wac;
    // Stubbed with Mockito.when throughout. That only works if the context supplies this bean, and
    // the two services below, as Mockito mocks.
    @Autowired
    private ModuleService moduleService;
    @Autowired
    private CategoryService categoryService;
    @Autowired
    private ChannelService channelService;

    // Fixture whose top-level keys name request bodies. Each JSON-posting test looks up its body
    // with json.get, which throws JSONException when the key is absent.
    private JSONObject json;

    @Before
    public void setUp() throws JSONException {
        String jsonString;
        try {
            // Lines are joined with no separator, and parsing still succeeds because line breaks
            // between JSON tokens are only whitespace. The path is relative, so the working
            // directory must be the project root.
            jsonString = Files.readAllLines(Paths.get("src/test/resources/module-request-body.json"))
                    .stream().collect(Collectors.joining());
            json = new JSONObject(jsonString);
            // MockMvc is built inside the try, after the fixture is parsed, so a read failure
            // leaves both json and mockMvc unset.
            mockMvc = MockMvcBuilders.webAppContextSetup(wac).build();
        } catch (IOException ex) {
            // An IOException is only logged, so json and mockMvc stay null and each test then
            // throws a NullPointerException. A malformed fixture instead raises JSONException,
            // which setUp declares, and that fails the test directly.
            Logger.getLogger(ModuleApiTest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Checks that the paged listing returns the service's list as a two-element JSON array. No
    // status is asserted, and the exchange is printed to standard output.
    @Test
    public void getAllModuleReturnAllModulesByPageNo() throws Exception {
        List<Module> moduleList = new ArrayList<>();
        Module module1 = Module.builder().id(1L).name("CRM").category("Application").build();
        Module module2 = Module.builder().id(2L).name("EngagePro").category("Weblink").build();
        moduleList.add(module1);
        moduleList.add(module2);

        // Any username maps to the E_ADMIN role, and getModules returns the fixed list for any
        // page number and string. The pageno value and header therefore do not change the result.
        Mockito.when(moduleService.getUserRole(Mockito.anyString())).thenReturn("E_ADMIN");
        Mockito.when(moduleService.getModules(Mockito.anyInt(), Mockito.anyString())).thenReturn(moduleList);

        mockMvc.perform(get("/module?pageno=1").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$", hasSize(2)))
                .andDo(MockMvcResultHandlers.print());

    }

    // Omitting pageno must produce exactly one error whose title states that a required parameter
    // is not present.
    @Test
    public void getAllModuleThrowMissingServletRequestParameterExceptionWhenPageNoIsNotPassed() throws Exception {
        mockMvc.perform(get("/module").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].title").value("Required Parameter Not present"));
    }

    // The page value is the literal text 'abc', quotes included. It cannot be parsed as an
    // integer, so a 400 with a single error is expected.
    @Test
    public void getAllModuleThrowNumberFormatExceptionWhenStringPassedInPageNo() throws Exception {
        mockMvc.perform(get("/module?pageno='abc'").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(status().isBadRequest());
    }

    // A page of -2 parses as an integer but breaks the range rule, giving one error whose detail
    // requires a page number greater than zero.
    @Test
    public void getAllModuleThrowClientExceptionWhenNegativePageNoPassed() throws Exception {
        mockMvc.perform(get("/module?pageno=-2").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Page number must be greater than zero"));
    }

    // With existsByIdAndCategory stubbed false, id 0 yields Invalid Module Id, while id 1 in the
    // next test yields the not-exists message. So for id 0 the id check is reported in place of
    // the existence check.
    @Test
    public void deleteModuleThrowClientExceptionWhenZeroModuleIdPassed() throws Exception {

        Mockito.when(moduleService.existsByIdAndCategory(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(delete("/module/0").header("Username", "Jack12"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid Module Id"));
    }

    @Test
    public void deleteModuleThrowClientExceptionWhenModuleNotPresent() throws Exception {

        // Same false stub as the previous test, but id 1 passes the id check, so the detail
        // becomes the not-exists message.
        Mockito.when(moduleService.existsByIdAndCategory(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(delete("/module/1").header("Username", "Jack12"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Module does not exists."));
    }

    @Test
    public void deleteModuleReturnNoContentWhenModuleIsDeleted() throws Exception {
        // With the existence stub true, deletion must answer 204 No Content. No body is checked.
        Mockito.when(moduleService.existsByIdAndCategory(Mockito.anyLong())).thenReturn(true);

        mockMvc.perform(delete("/module/1").header("Username", "Jack12"))
                .andExpect(status().isNoContent());
    }

    @Test
    public void saveModuleReturnIdWhenModuleIsSaved() throws Exception {
        // saveModule returns this module for any arguments, so the 201 response must expose its id
        // of 2 under $.id.
        Module module = Module.builder().id(2L).name("EngagePro").mappedUrl("some url").build();

        Mockito.when(moduleService.saveModule(Mockito.any(), Mockito.any(), Mockito.anyString())).thenReturn(module);
        // isModuleExist returning false for any name and string lets the request through the
        // duplicate-name check.
        Mockito.when(moduleService.isModuleExist(Mockito.anyString(), Mockito.anyString())).thenReturn(false);

        // The part is named tileImage, the name the endpoint reads the image from. Its content is
        // the four bytes of the text test under the JPEG media type.
        MockMultipartFile imageToUpload = new MockMultipartFile("tileImage",
                "test.jpeg", MediaType.IMAGE_JPEG_VALUE, "test".getBytes());

        mockMvc.perform(multipart("/module")
                .file(imageToUpload)
                .param("name", "EngagePro")
                .param("mappedUrl", "some url")
                .header("Username", "jack123"))
                .andExpect(status().isCreated())
                .andExpect(MockMvcResultMatchers.jsonPath("$.id").exists());
    }

    // Omits name while sending the image and mappedUrl, and expects a 400 with one error. This
    // image declares image/jpg rather than the IMAGE_JPEG_VALUE constant used in the success test.
    @Test
    public void saveModuleThrowClientExceptionWhenModuleNameNotPassed() throws Exception {
        MockMultipartFile imageToUpload = new MockMultipartFile("tileImage",
                "test.jpeg", "image/jpg", "test".getBytes());

        mockMvc.perform(multipart("/module")
                .file(imageToUpload)
                .param("mappedUrl", "some url")
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    // Same request as the test above except that mappedUrl is omitted instead of name, and again
    // one error is expected.
    @Test
    public void saveModuleThrowClientExceptionWhenUrlNotPassed() throws Exception {
        MockMultipartFile imageToUpload = new MockMultipartFile("tileImage",
                "test.jpeg", "image/jpg", "test".getBytes());

        mockMvc.perform(multipart("/module")
                .file(imageToUpload)
                .param("name", "EngagePro")
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    // Sends both text parameters but no file part, and expects one error for the missing image.
    @Test
    public void saveModuleThrowClientExceptionWhenTileImageNotPassed() throws Exception {

        mockMvc.perform(multipart("/module")
                .param("name", "EngagePro")
                .param("mappedUrl", "some url")
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    // With all three parts missing, three errors are expected, while each single omission above
    // expects one. The validation therefore reports every missing part rather than stopping at the
    // first.
    @Test
    public void saveModuleThrowClientExceptionWhenNothingIsPassed() throws Exception {

        mockMvc.perform(multipart("/module")
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(3)));
    }

    // Stubs saveModule exactly as the success test does, so the only difference between the two
    // tests is the isModuleExist result.
    @Test
    public void saveModuleThrowClientExceptionWhenModuleNameAlreadyExist() throws Exception {
        Module module = Module.builder().id(2L).name("EngagePro").mappedUrl("some url").build();
        Mockito.when(moduleService.saveModule(Mockito.any(), Mockito.any(), Mockito.anyString())).thenReturn(module);
        // isModuleExist true for any arguments forces the duplicate-name path, which must answer
        // 400 with one error.
        Mockito.when(moduleService.isModuleExist(Mockito.anyString(), Mockito.anyString())).thenReturn(true);

        MockMultipartFile imageToUpload = new MockMultipartFile("tileImage",
                "test.jpeg", "image/jpg", "test".getBytes());
        mockMvc.perform(multipart("/module")
                .file(imageToUpload)
                .param("name", "EngagePro")
                .param("mappedUrl", "some url")
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    // Both the existence check and the lookup are stubbed for any id, so the name field must come
    // from the stubbed module. No Username header is sent to this endpoint.
    @Test
    public void getModuleReturnModuleById() throws Exception {

        Module module = Module.builder().id(1L).name("CRM").category("Application")
                .mappedUrl("some url").thumbnail("image path").build();

        Mockito.when(moduleService.getModule(Mockito.anyLong())).thenReturn(module);
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(true);

        mockMvc.perform(get("/module/1"))
                .andExpect(status().isOk())
                .andExpect(MockMvcResultMatchers.jsonPath("$.name").value("CRM"));
    }

    // A negative id with nothing stubbed must give 400 with one error whose detail is Invalid
    // Module Id.
    @Test
    public void getModuleThrowClientExceptionWhenNegativeModuleIdPassed() throws Exception {

        mockMvc.perform(get("/module/-2"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid Module Id"));
    }

    @Test
    public void getModuleThrowNumberFormatExceptionWhenStringPassedInModuleId() throws Exception {

        // The id segment is the quoted text 'pqr', which cannot convert to a long, giving 400 with
        // a single error.
        mockMvc.perform(get("/module/'pqr'"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    @Test
    public void getModuleThrowClientExceptionWhenModuleIsNotPresent() throws Exception {
        // A valid id with the existence stub false gives the same not-exists detail that delete,
        // update and status change use.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(get("/module/1"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Module does not exists."));
    }

    @Test
    public void getPermissionForModuleReturnPermissionByModuleId() throws Exception {

        // Builds one role list shared by two channels, and one channel list shared by two
        // categories. Every level therefore holds duplicates of the same objects.
        List<CRMRole> roles = new ArrayList<>();
        CRMRole r1 = CRMRole.builder().id(1L).name("role1").build();
        CRMRole r2 = CRMRole.builder().id(2L).name("role2").build();
        roles.add(r1);
        roles.add(r2);

        List<Channel> channels = new ArrayList<>();
        Channel c1 = Channel.builder().id(1L).name("Sales").roles(roles).build();
        Channel c2 = Channel.builder().id(2L).name("CSM").roles(roles).build();
        channels.add(c1);
        channels.add(c2);

        List<Category> categories = new ArrayList<>();
        Category category1 = Category.builder().id(1L).name("Sales").channels(channels).build();
        Category category2 = Category.builder().id(2L).name("CSM").channels(channels).build();
        categories.add(category1);
        categories.add(category2);

        // The module carries the categories, channels and roles lists directly. This is the object
        // getPermission returns below.
        Module module = Module.builder().id(1L).name("CSS").categories(categories)
                .channels(channels).roles(roles).build();

        // getCategories, getPermission and isModuleExist are all stubbed, so the response is built
        // from these objects for any id.
        Mockito.when(categoryService.getCategories()).thenReturn(categories);
        Mockito.when(moduleService.getPermission(Mockito.anyLong())).thenReturn(module);
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(true);

        // $.* selects each top-level property of the response object. hasSize(8) therefore fixes
        // the field count of the permission response, and adding or removing a field breaks this
        // test.
        mockMvc.perform(get("/module/1/permission"))
                .andExpect(status().isOk())
                .andExpect(MockMvcResultMatchers.jsonPath("$.name").value("CSS"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.*", hasSize(8)));
    }

    @Test
    public void getPermissionForModuleThrowClientExceptionWhenNegativeModuleIdPassed() throws Exception {

        // Although isModuleExist is stubbed false, id -2 must produce Invalid Module Id, not the
        // not-exists message.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(get("/module/-2/permission"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid Module Id"));
    }

    @Test
    public void getPermissionForModuleThrowNumberFormatExceptionWhenStringPassedInModuleId() throws Exception {

        // A non-numeric id segment on the permission path must also give 400 with one error.
        mockMvc.perform(get("/module/'pqr'/permission"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    @Test
    public void getPermissionForModuleThrowClientExceptionWhenModuleIsNotPresent() throws Exception {
        // A valid id reported as missing gives the not-exists detail on the permission endpoint.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(get("/module/1/permission"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Module does not exists."));
    }

    @Test
    public void getChannelGiveBadRequestWhenCategoriesNotPassed() throws Exception {

        // A POST with no body and no content type must be rejected with 400.
        mockMvc.perform(post("/module/channel"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getChannelGiveBadRequestWhenWrongHttpMethodCalled() throws Exception {

        // PUT on the channel path is expected to answer 400 rather than any other status.
        mockMvc.perform(put("/module/channel"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getChannelGiveBadRequestWhenWrongJsonBodyPassed() throws Exception {

        // The body stored under this fixture key is expected to fail reading or binding and
        // produce 400.
        mockMvc.perform(post("/module/channel")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getChannelGiveBadRequestWhenWrongJsonBodyPassed").toString()))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getChannelThrowClientExceptionWhenEmptyCategoryListPassed() throws Exception {

        // An empty id list passes parsing but fails the at-least-one rule. The detail text is
        // matched exactly, spelling included.
        mockMvc.perform(post("/module/channel")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getChannelThrowClientExceptionWhenEmptyCategoryListPassed").toString()))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Atleast one id should be there"));
    }

    @Test
    public void getChannelThrowClientExceptionWhenNullCategoryListPassed() throws Exception {

        // A null list gives a different detail, Invalid List of Id, so the endpoint tells empty
        // and null apart.
        mockMvc.perform(post("/module/channel")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getChannelThrowClientExceptionWhenNullCategoryListPassed").toString()))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid List of Id"));
    }

    @Test
    public void getChannelGiveChannelList() throws Exception {
        // Two categories each hold the same two channels, so the expected four entries are 2 × 2.
        // The endpoint must collect every category's channels with duplicates kept, and the first
        // entry is channel1 from the first category.
        List<Channel> channels = new ArrayList<>();
        Channel c1 = Channel.builder().id(1L).name("channel1").build();
        Channel c2 = Channel.builder().id(2L).name("channel2").build();
        channels.add(c1);
        channels.add(c2);

        List<Category> categories = new ArrayList<>();
        Category category1 = Category.builder().id(1L).name("Sales").channels(channels).build();
        Category category2 = Category.builder().id(2L).name("CSM").channels(channels).build();
        categories.add(category1);
        categories.add(category2);

        // getCategoriesById is stubbed for any list, so the ids in the fixture body only need to
        // pass validation.
        Mockito.when(categoryService.getCategoriesById(Mockito.anyList())).thenReturn(categories);

        mockMvc.perform(post("/module/channel")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getChannelCorrectJson").toString()))
                .andExpect(status().isOk())
                .andExpect(MockMvcResultMatchers.jsonPath("$", hasSize(4)))
                .andDo(MockMvcResultHandlers.print())
                .andExpect(MockMvcResultMatchers.jsonPath("$.[0].name").value("channel1"));
    }

    @Test
    public void getChannelGiveEmptyChannelListWhenNullCategoriesReturn() throws Exception {
        // A null result from getCategoriesById must yield 200 with an empty array, not an error.
        Mockito.when(categoryService.getCategoriesById(Mockito.anyList())).thenReturn(null);

        mockMvc.perform(post("/module/channel")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getChannelCorrectJson").toString()))
                .andExpect(status().isOk())
                .andExpect(MockMvcResultMatchers.jsonPath("$", hasSize(0)));
    }

    @Test
    public void getRoleGiveBadRequestWhenChannelNotPassed() throws Exception {

        // A POST to the role path with no body must be rejected with 400.
        mockMvc.perform(post("/module/role"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getRoleBadRequestWhenWrongHttpMethodCalled() throws Exception {

        // PUT on the role path is expected to answer 400.
        mockMvc.perform(put("/module/role"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getRoleBadRequestWhenWrongJsonBodyPassed() throws Exception {

        // The body under this fixture key is expected to fail reading or binding and give 400.
        mockMvc.perform(post("/module/role")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getRoleBadRequestWhenWrongJsonBodyPassed").toString()))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getRoleThrowClientExceptionWhenEmptyChannelListPassed() throws Exception {

        // An empty channel id list gives one error with the same at-least-one detail used by the
        // channel endpoint.
        mockMvc.perform(post("/module/role")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getRoleThrowClientExceptionWhenEmptyChannelListPassed").toString()))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Atleast one id should be there"));
    }

    @Test
    public void getRoleThrowClientExceptionWhenNullChannelListPassed() throws Exception {

        // A null channel list gives the Invalid List of Id detail, mirroring the channel endpoint.
        mockMvc.perform(post("/module/role")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getRoleThrowClientExceptionWhenNullChannelListPassed").toString()))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid List of Id"));
    }

    @Test
    public void getRoleGiveRoleList() throws Exception {
        // Two channels share the same two roles, so four roles are expected, first role1. Roles
        // are thus gathered across channels in order, with duplicates kept.
        List<CRMRole> roles = new ArrayList<>();
        CRMRole r1 = CRMRole.builder().id(1L).name("role1").build();
        CRMRole r2 = CRMRole.builder().id(2L).name("role2").build();
        roles.add(r1);
        roles.add(r2);

        List<Channel> channels = new ArrayList<>();
        Channel c1 = Channel.builder().id(1L).name("Sales").roles(roles).build();
        Channel c2 = Channel.builder().id(2L).name("CSM").roles(roles).build();
        channels.add(c1);
        channels.add(c2);

        // getChannelsById is stubbed for any list, so only the shape of the fixture body matters.
        Mockito.when(channelService.getChannelsById(Mockito.anyList())).thenReturn(channels);

        mockMvc.perform(post("/module/role")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getRoleCorrectJson").toString()))
                .andExpect(status().isOk())
                .andExpect(MockMvcResultMatchers.jsonPath("$", hasSize(4)))
                .andDo(MockMvcResultHandlers.print())
                .andExpect(MockMvcResultMatchers.jsonPath("$.[0].name").value("role1"));
    }

    @Test
    public void getRoleGiveEmptyRoleListWhenNullChannelsReturn() throws Exception {
        // A null channel result from the service must yield 200 and an empty array.
        Mockito.when(channelService.getChannelsById(Mockito.anyList())).thenReturn(null);

        mockMvc.perform(post("/module/role")
                .contentType(MediaType.APPLICATION_JSON)
                .content(json.get("getRoleCorrectJson").toString()))
                .andExpect(status().isOk())
                .andExpect(MockMvcResultMatchers.jsonPath("$", hasSize(0)));
    }


    @Test
    public void updateMappingGiveBadRequestWhenDtoNotPassed() throws Exception {
        // PUT on the permission path with only a header and no body must give 400.
        mockMvc.perform(put("/module/1/permission").header("Username", "jack123"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void updateMappingGiveBadRequestWhenWrongHttpMethodCalled() throws Exception {
        // POST on the permission path is expected to answer 400, like the other method mismatches.
        mockMvc.perform(post("/module/1/permission").header("Username", "jack123"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void updateMappingGiveBadRequestWhenWrongJsonBodyPassed() throws Exception {
        // The body under this fixture key is expected to fail reading or binding and give 400.
        mockMvc.perform(put("/module/1/permission").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("updateMappingGiveBadRequestWhenWrongJsonBodyPassed").toString())
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void updateMappingThrowClientExceptionWhenZeroModuleIdPassed() throws Exception {
        // Id 0 must produce Invalid Module Id even though the existence stub is false.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(put("/module/0/permission").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("updateMappingCorrectJson").toString())
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid Module Id"));
    }

    @Test
    public void updateMappingThrowClientExceptionWhenModuleNotPresent() throws Exception {
        // A valid id reported as missing by isModuleExist gives the not-exists detail.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(put("/module/1/permission").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("updateMappingCorrectJson").toString())
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Module does not exists."));
    }

    @Test
    public void updateMappingThrowClientExceptionWhenMappedCategoriesNotPassed() throws Exception {
        // Sends the body stored under this key without a Username header, and expects 400 with
        // exactly one error.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(put("/module/1/permission").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("updateMappingThrowClientExceptionWhenMappedCategoriesNotPassed").toString()))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)));
    }

    @Test
    public void updateMappingReturnOkWhenMappingIsSaved() throws Exception {
        // With the module reported as existing, a well-formed body and the header must give 200.
        // No response body is checked.
        Mockito.when(moduleService.isModuleExist(Mockito.anyLong())).thenReturn(true);

        mockMvc.perform(put("/module/1/permission").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("updateMappingCorrectJson").toString())
                .header("Username", "jack123"))
                .andExpect(status().isOk());
    }

    @Test
    public void changeStatusGiveBadRequestWhenDtoNotPassed() throws Exception {
        // The status-change path sits under /module/superadmin. A PUT with no body must give 400.
        mockMvc.perform(put("/module/superadmin/1/changestatus").header("Username", "jack123"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void changeStatusGiveBadRequestWhenWrongHttpMethodCalled() throws Exception {
        // POST on the status-change path is expected to answer 400.
        mockMvc.perform(post("/module/superadmin/1/changestatus").header("Username", "jack123"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void changeStatusGiveBadRequestWhenWrongJsonBodyPassed() throws Exception {
        // The body under this fixture key is expected to fail reading or binding and give 400.
        mockMvc.perform(put("/module/superadmin/1/changestatus").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("changeStatusGiveBadRequestWhenWrongJsonBodyPassed").toString())
                .header("Username", "jack123"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void changeStatusThrowClientExceptionWhenZeroModuleIdPassed() throws Exception {
        // The status endpoints consult isModuleExistForSuperAdmin rather than isModuleExist. Id 0
        // still yields Invalid Module Id.
        Mockito.when(moduleService.isModuleExistForSuperAdmin(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(put("/module/superadmin/0/changestatus").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("changeStatusFalse").toString()).header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Invalid Module Id"));
    }

    @Test
    public void changeStatusGiveBadRequestWhenModuleIdNotPassed() throws Exception {
        // Dropping the id segment leaves a path that no handler matches, so 404 is expected rather
        // than a validation error.
        Mockito.when(moduleService.isModuleExistForSuperAdmin(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(put("/module/superadmin/changestatus").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("changeStatusTrue").toString()).header("Username", "jack123"))
                .andExpect(status().isNotFound());
    }

    @Test
    public void changeStatusThrowClientExceptionWhenModuleNotPresent() throws Exception {
        // A valid id reported as missing by the superadmin check gives the not-exists detail.
        Mockito.when(moduleService.isModuleExistForSuperAdmin(Mockito.anyLong())).thenReturn(false);

        mockMvc.perform(put("/module/superadmin/1/changestatus").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("changeStatusTrue").toString()).header("Username", "jack123"))
                .andExpect(status().isBadRequest())
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").value("Module does not exists."));
    }

    @Test
    public void changeStatusReturnOkWhenAvailabilityUpdated() throws Exception {

        // With the superadmin existence check true, a well-formed status body must give 200.
        Mockito.when(moduleService.isModuleExistForSuperAdmin(Mockito.anyLong())).thenReturn(true);

        mockMvc.perform(put("/module/superadmin/1/changestatus").contentType(MediaType.APPLICATION_JSON)
                .content(json.get("changeStatusTrue").toString())
                .header("Username", "jack123"))
                .andExpect(status().isOk());
    }

    @Test
    public void searchReturnModulesList() throws Exception {
        List<Module> moduleList = new ArrayList<>();
        Module module1 = Module.builder().id(1L).name("CRM").category("Application").build();
        Module module2 = Module.builder().id(2L).name("EngagePro").category("Weblink").build();
        moduleList.add(module1);
        moduleList.add(module2);

        // As in the listing test, any username maps to E_ADMIN.
        Mockito.when(moduleService.getUserRole(Mockito.anyString())).thenReturn("E_ADMIN");
        // searchModuleByName takes a page and two strings, all matched by any. Neither the crm
        // segment nor the page value is checked against the stub.
        Mockito.when(moduleService.searchModuleByName(Mockito.anyInt(), Mockito.anyString(), Mockito.anyString()))
                .thenReturn(moduleList);

        mockMvc.perform(get("/module/search/crm?pageno=1").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$", hasSize(2)))
                .andExpect(status().isOk());
    }

    @Test
    public void searchThrowMissingServletRequestParameterExceptionWhenPageNoIsNotPassed() throws Exception {

        // Omitting pageno on search mirrors the listing endpoint: one error titled Required
        // Parameter Not present, with status 400.
        mockMvc.perform(get("/module/search/crm").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].title").value("Required Parameter Not present"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void searchThrowNumberFormatExceptionWhenStringPassedInPageNo() throws Exception {

        // The quoted text 'abc' cannot be parsed as an integer page, giving 400 with one error.
        mockMvc.perform(get("/module/search/crm?pageno='abc'").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void searchThrowClientExceptionWhenNegativePageNoPassed() throws Exception {

        // A page of -2 fails the range rule on search exactly as on the listing endpoint.
        mockMvc.perform(get("/module/search/crm?pageno=-2").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors.[0].detail").
                        value("Page number must be greater than zero"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void searchThrowNumberFormatExceptionWhenSearchStringNotPassed() throws Exception {

        // With the search segment empty and a trailing slash, the request is expected to give 400
        // with one error rather than 404.
        mockMvc.perform(get("/module/search/?pageno=1").header("Username", "jack123"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.errors", hasSize(1)))
                .andExpect(status().isBadRequest());
    }

}
