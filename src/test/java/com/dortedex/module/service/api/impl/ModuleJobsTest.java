/*
 * Drives the module REST endpoints end to end through MockMvc built on the full application
 * context, and checks each reply by status, headers and JSON paths. Before each test the listed
 * tables are truncated and sample-data.sql is reloaded, so the users admin, superadmin and
 * mobileuser and the category, channel and role ids used below come from that script. Modules are
 * inserted straight through the repository inside the test transaction; the MockMvc calls run in
 * the same thread, so they see those rows. Image files written through the file service sit
 * outside the transaction and are not rolled back.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Module;
import com.dortedex.module.service.repository.ModuleRepository;
import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.endsWith;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/* Each job through the real beans, PostgreSQL and the stub file service; each test's rows are rolled back */
@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
@Sql(statements = "TRUNCATE neo_engagepro_module, neo_engagepro_category, neo_engagepro_channel, neo_engagepro_role,"
		+ " neo_engagepro_user, neo_engagepro_engage_user, neo_engagepro_engage_role CASCADE")
@Sql("file:sample-data.sql")
public class ModuleJobsTest {

	@Autowired
	private WebApplicationContext wac;
	@Autowired
	private ModuleRepository moduleRepository;
	@Autowired
	private EntityManager entityManager;
	/**
	 * Local directory prefix that is joined with a stored thumbnail path to find the uploaded file
	 * on this machine.
	 */
	@Value("${axis.ftp.upload.path}")
	private String imagePath;

	private MockMvc mvc;

	@Before
	public void setUp() {
		// The flag is static, so a value set in one test would carry into the next; setting it
		// here gives every test the same starting value.
		ModuleServiceImpl.isTestCase = false;
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
	}

	private long module(String name, String category) {
		// Sets only name, category and mappedUrl, and returns the generated id for use in request
		// paths.
		return moduleRepository.save(Module.builder().name(name).category(category).mappedUrl("url").build()).getId();
	}

	@Test
	public void listHidesSoftDeletedModuleFromAdminAndFlagsItForSuperAdmin() throws Exception {
		module("CRM", "Weblink");
		long mail = module("Mail", "Weblink");
		// Deleting a Weblink module as admin gives 204, unlike the Application module in
		// badRequestsAnswerWithErrors.
		mvc.perform(delete("/module/" + mail).header("Username", "admin")).andExpect(status().isNoContent());
		// Admin sees only CRM, on one page; superadmin then gets both rows in order, CRM live and
		// Mail flagged as deleted.
		mvc.perform(get("/module?pageno=1").header("Username", "admin")).andExpect(header().string("totalPages", "1"))
				.andExpect(jsonPath("$[*].name", contains("CRM")));
		mvc.perform(get("/module?pageno=1").header("Username", "superadmin"))
				.andExpect(jsonPath("$[*].isDeleted", contains(false, true)));
	}

	@Test
	public void searchFollowsStatusChangedBySuperAdmin() throws Exception {
		long crm = module("CRM", "Weblink");
		module("Mail", "Weblink");
		// The body true is the new flag value; the searches below show that it marks CRM as
		// deleted.
		mvc.perform(put("/module/superadmin/" + crm + "/changestatus").header("Username", "superadmin")
				.contentType(MediaType.APPLICATION_JSON).content("true")).andExpect(jsonPath("$.status").value("success"));
		// The term R matches CRM but not Mail, so admin gets nothing once CRM is flagged, while
		// superadmin still gets CRM with isDeleted true.
		mvc.perform(get("/module/search/R?pageno=1").header("Username", "admin")).andExpect(jsonPath("$", hasSize(0)));
		mvc.perform(get("/module/search/R?pageno=1").header("Username", "superadmin"))
				.andExpect(jsonPath("$[*].isDeleted", contains(true)));
	}

	@Test
	public void saveAndUpdateStoreTheImageOnTheFileServer() throws Exception {
		String saved = mvc.perform(multipart("/module").file(image("photos/old.jpg")).param("name", "CRM")
				.param("mappedUrl", "url").param("colorCode", "#fff").header("Username", "admin"))
				.andExpect(status().isCreated()).andReturn().getResponse().getContentAsString();
		long id = ((Number) JsonPath.read(saved, "$.id")).longValue();
		Path oldImage = Path.of(imagePath + moduleRepository.findById(id).get().getThumbnail());
		// The stored name is the username, digits and the last segment of the uploaded file name,
		// so photos/old.jpg becomes admin_<digits>_old.jpg without the photos folder.
		assertTrue(oldImage.getFileName().toString().matches("admin_\\d+_old\\.jpg") && Files.exists(oldImage));

		// The update sends neither mappedUrl nor category; the GET below shows both keep their
		// values while name and colorCode change.
		mvc.perform(multipart("/module/" + id).file(image("new.jpg")).param("name", "CRM2").param("colorCode", "#000")
				.header("Username", "admin")).andExpect(jsonPath("$.name").value("CRM2"));
		Path newImage = Path.of(imagePath + moduleRepository.findById(id).get().getThumbnail());
		// Replacing the image removes the old file. The new file is deleted here by hand because
		// the rollback does not reach the disk, and the assertion also proves it was written.
		assertFalse(Files.exists(oldImage));
		assertTrue(Files.deleteIfExists(newImage));
		// Category reads Weblink even though the multipart save posted no category.
		mvc.perform(get("/module/" + id)).andExpect(jsonPath("$.category").value("Weblink"))
				.andExpect(jsonPath("$.mappedUrl").value("url")).andExpect(jsonPath("$.colorCode").value("#000"))
				.andExpect(jsonPath("$.imageUrl").value(endsWith(newImage.toString())));
	}

	private MockMultipartFile image(String name) {
		// The part name tileImage is the field the endpoints read; the bytes are just the file
		// name, not image data.
		return new MockMultipartFile("tileImage", name, "image/jpeg", name.getBytes());
	}

	@Test
	public void permissionsMappedToRolesReachTheDeviceUser() throws Exception {
		long crm = module("CRM", "Weblink");
		// With parent id 1 the channel list is Branch then Digital, and Digital carries parentId
		// 1; for parent id 2 the role list starts with Relationship Manager.
		mvc.perform(post("/module/channel").contentType(MediaType.APPLICATION_JSON).content("[1]"))
				.andExpect(jsonPath("$[*].name", contains("Branch", "Digital"))).andExpect(jsonPath("$[1].parentId").value(1));
		mvc.perform(post("/module/role").contentType(MediaType.APPLICATION_JSON).content("[2]"))
				.andExpect(jsonPath("$[0].name").value("Relationship Manager")).andExpect(jsonPath("$[0].parentId").value(2));
		mvc.perform(put("/module/" + crm + "/permission").header("Username", "admin").contentType(MediaType.APPLICATION_JSON)
				.content("{\"mappedCategories\":[1],\"mappedChannels\":[1],\"mappedRoles\":[1]}"))
				.andExpect(jsonPath("$.status").value("success"));
		// Flushing writes the permission rows and clearing drops the cached entities, so the GET
		// below loads the mappings from the database instead of the persistence context.
		entityManager.flush();
		entityManager.clear();
		// categories lists two entries, while mappedCategories and mappedRoles hold only the id 1
		// just saved.
		mvc.perform(get("/module/" + crm + "/permission")).andExpect(jsonPath("$.categories", hasSize(2)))
				.andExpect(jsonPath("$.mappedCategories", contains(1))).andExpect(jsonPath("$.roles[0].name").value("Sales Manager"))
				.andExpect(jsonPath("$.mappedRoles", contains(1)));
		// The device listing for mobileuser includes CRM after the mapping above.
		mvc.perform(get("/module/device?pageno=1").header("Username", "mobileuser"))
				.andExpect(jsonPath("$[*].name", contains("CRM")));
	}

	@Test
	public void badRequestsAnswerWithErrors() throws Exception {
		long app = module("App", "Application");
		// A module in category Application cannot be deleted; the 400 reply carries its message in
		// the errors array.
		mvc.perform(delete("/module/" + app).header("Username", "admin")).andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.errors[0].detail").value("Module does not exists."));
		// An unknown Username gives 404 with an error body rather than an empty list.
		mvc.perform(get("/module/device?pageno=1").header("Username", "nobody")).andExpect(status().isNotFound())
				.andExpect(jsonPath("$.errors[0].detail").value("User does not exist."));
	}
}
