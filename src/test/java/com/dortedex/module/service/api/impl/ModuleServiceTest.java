/*
 * Unit tests for ModuleServiceImpl that replace its three repositories and the servlet response
 * with Mockito mocks. Each case stubs the repository call it expects, then checks either the
 * returned modules or that a given repository method was invoked. Before every test, setup reads
 * application-dev.yml from the test classpath and pushes image paths, SFTP credentials, page size
 * and other settings into the service through its setters. Role strings, passed in or returned by
 * the mocked user repositories, decide which repository query a case stubs. The image cases are
 * plain helpers that one test runs in a fixed save-then-update order, picking local or SFTP
 * variants by the configured flag.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.CRMRole;
import com.dortedex.module.service.entity.CRMUser;
import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.entity.EngageRole;
import com.dortedex.module.service.entity.EngageUser;
import com.dortedex.module.service.entity.Module;
import com.dortedex.module.service.exception.ServiceException;
import com.dortedex.module.service.projection.GenericModule;
import com.dortedex.module.service.projection.GenericModuleImpl;
import com.dortedex.module.service.repository.CRMUserRepository;
import com.dortedex.module.service.repository.EngageUserRepository;
import com.dortedex.module.service.repository.ModuleRepository;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

import org.junit.Assert;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.web.multipart.MultipartFile;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.anyList;
import static org.mockito.Mockito.anyLong;
import static org.mockito.Mockito.anyString;
import static org.mockito.Mockito.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

@RunWith(SpringJUnit4ClassRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModuleServiceTest {
	
	@Mock
	private ModuleRepository moduleRepository;
	
	@Mock
	private CRMUserRepository crmUserRepository;
	
	@Mock
	private EngageUserRepository engageUserRepository;
	
	@Mock
	private HttpServletResponse response;
	
	/**
	 * JUnit 4 builds a new test instance per method, so initMocks in setup gives every test a
	 * freshly built service with fresh mocks injected.
	 */
	@InjectMocks
	private ModuleServiceImpl moduleService;

	/**
	 * getResource returns null when application-dev.yml is absent from the test classpath, so
	 * construction then fails before any test runs; getFile only works while the resource is a
	 * plain file on disk.
	 */
	ClassLoader classLoader= getClass().getClassLoader();
	File file= new File(classLoader.getResource("application-dev.yml").getFile()); 
	
	/**
	 * Empty until setup loads the configuration; setup replaces each with the property value, or
	 * with null when the key is missing.
	 */
	private String imageFrom="";
	private String imageTo="";
	private String updateImageFrom="";
	/**
	 * Name of the image the save helpers upload; the update helpers use it as the existing
	 * thumbnail, so they rely on the save helper running first.
	 */
	private String imageName="TestCaseImage.jpg";
	private String updatedImageName="UpdateTestCaseImage.jpg";
	/**
	 * Left null if the configuration cannot be read, which makes the unboxing in
	 * verifyModulePostAndModulePut throw a NullPointerException.
	 */
	private Boolean isSftp;
	private String user="";
	private String host="";
	private String password="";
	private Integer size;
	
	@Before
	public void setup(){
		MockitoAnnotations.initMocks(this);
		try {
			FileInputStream input = new FileInputStream(file);
			Properties properties=new Properties();
			// Properties.load splits each line at the first ':' or '=', so the YAML keys read
			// below must sit as flat lines; nested YAML is not turned into dotted names.
			properties.load(input);
			
			imageFrom=properties.getProperty("upload_image_path");
			imageTo=properties.getProperty("upload_ftp_destination_path");
			updateImageFrom=properties.getProperty("update_image_path");
			
			// Boolean.valueOf yields false for a missing key or any text other than "true" in any
			// case, which selects the local-file helpers.
			isSftp=Boolean.valueOf(properties.getProperty("issftp"));
			user=properties.getProperty("ftp_user");
			password=properties.getProperty("ftp_password");
			host=properties.getProperty("ftp_host");
			// A missing or non-numeric max_result_size makes Integer.valueOf throw
			// NumberFormatException, which neither catch below handles, so setup fails.
			size=Integer.valueOf(properties.getProperty("max_result_size"));
			
			// The setters must run after loading, since the service is rebuilt per test and holds
			// none of these values until they are pushed in.
			moduleService.setImagePathToStore(imageTo);
			moduleService.setSftp(isSftp);
			moduleService.setUser(user);
			moduleService.setPassword(password);
			moduleService.setHost(host);
			moduleService.setSize(size);
			moduleService.setApiUrl(properties.getProperty("file_upload_url"));
			moduleService.setModuleCategory(properties.getProperty("module.category.type"));
			moduleService.setFileNameFormat(properties.getProperty("file.name.format"));
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void getModulesReturnAllModulesByPageNumber(){
		List<GenericModule> moduleList=new ArrayList<>();
		GenericModule module1=GenericModuleImpl.builder().id(1l).name("CRM").category("Application").build();
		GenericModuleImpl module2=GenericModuleImpl.builder().id(2l).name("EngagePro").category("Weblink").build();
		moduleList.add(module1);
		moduleList.add(module2);
		PageImpl impl=new PageImpl(moduleList);
		// Only findAllBy is stubbed, since the E_ADMIN role routes getModules to that query; the
		// two projections in the page become the two modules counted below.
		when(moduleRepository.findAllBy(any(PageRequest.class))).thenReturn(impl);
		
		List<Module> result=moduleService.getModules(1,"E_ADMIN");
		Assert.assertEquals(2L,result.size());
	}
	
	@Test
	public void getModulesReturnAllModulesByPageNumberWhenRoleIsSuperAdmin(){
		List<GenericModule> moduleList=new ArrayList<>();
		GenericModuleImpl module1=GenericModuleImpl.builder().id(1l).name("CRM").category("Application").isDeleted(true).build();
		GenericModuleImpl module2=GenericModuleImpl.builder().id(2l).name("EngagePro").category("Weblink").isDeleted(false).build();
		moduleList.add(module1);
		moduleList.add(module2);
		PageImpl impl=new PageImpl(moduleList);
		// For E_SUPER_ADMIN the service queries findAllModules instead; the deleted flag of the
		// first projection must carry through to the first Module returned.
		when(moduleRepository.findAllModules(any(PageRequest.class))).thenReturn(impl);
		
		List<Module> result=moduleService.getModules(1,"E_SUPER_ADMIN");
		Assert.assertEquals(2L,result.size());
		Assert.assertEquals(true,result.get(0).isDeleted());
	}
	
	@Test
	public void deleteModuleShouldInvokeRepositoryDeleteMethod(){
		moduleService.deleteModule(1L,"user name");
		// The third argument is a value the service supplies itself, so any() accepts it while the
		// id and user name must match exactly.
		verify(moduleRepository).softDeleteById(eq(1L),eq("user name"),any());
	}
	
	@Test
	public void getModuleByIdReturnModule(){
		GenericModule module=GenericModuleImpl.builder().id(1l).name("CRM").category("Application").mappedUrl("some url").build();
		// The stub returns a projection, and the asserts check that getModule copies its id, name,
		// category and mapped URL into a Module.
		when(moduleRepository.findModuleById(anyLong())).thenReturn(module);
		
		Module result=moduleService.getModule(1l);
		Assert.assertEquals(1l,result.getId().longValue());
		Assert.assertEquals("CRM",result.getName());
		Assert.assertEquals("Application",result.getCategory());
		Assert.assertEquals("some url",result.getMappedUrl());
	}
	
	@Test
	public void isModuleExistReturnTrueWhenModuleExist(){
		when(moduleRepository.existsById(anyLong())).thenReturn(true);
		
		Assert.assertEquals(true,moduleService.isModuleExist(1l));
	}
	
	@Test
	public void updateModuleWhenTileImageNotChanged(){
		Module module=new Module();
		module.setId(1l);
		module.setName("CRM");
		module.setCategory("Weblink");
		module.setMappedUrl("some url");
		module.setThumbnail("some Thumbnail");
		Optional<Module> optionalModule=Optional.of(module);
		// findById returns the same instance that is passed in, so the module both feeds the
		// lookup and is the object expected in save.
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		// A null image means no upload, so the thumbnail already on the stored module must survive
		// unchanged.
		moduleService.updateModule(module,null,"sample_user");
		verify(moduleRepository,times(1)).save(module);
		Assert.assertEquals("some Thumbnail",module.getThumbnail());
	}
	
	@Test
	public void updateModuleWhenUrlNotChanged(){
		Module module=new Module();
		module.setId(1l);
		module.setName("CRM");
		module.setCategory("Weblink");
		module.setMappedUrl("some url");
		Optional<Module> optionalModule=Optional.of(module);
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		Module updatedModule=new Module();
		updatedModule.setId(1l);
		module.setName("CRM Updated");
		moduleService.updateModule(updatedModule,null,"sample_user");
		// Passes only if save gets an argument equal to the entity findById returned, not the
		// sparse updatedModule holding only an id.
		verify(moduleRepository,times(1)).save(module);
	}
	
	@Test
	public void isModuleExistForSuperAdminReturnTrueWhenModuleExist(){
		// isExist returns a count-like int; 1 must map to true here and 0 to false in the next
		// test.
		when(moduleRepository.isExist(anyLong())).thenReturn(1);
		
		Assert.assertEquals(true,moduleService.isModuleExistForSuperAdmin(1l));
	}
	
	@Test
	public void isModuleExistForSuperAdminReturnFalseWhenModuleNotExist(){
		when(moduleRepository.isExist(anyLong())).thenReturn(0);
		
		Assert.assertEquals(false,moduleService.isModuleExistForSuperAdmin(1l));
	}
	
	@Test
	public void getPermissionReturnPermissionForGivenModule(){
		
		List<CRMRole> roles=new ArrayList<>();
		CRMRole r1=CRMRole.builder().id(1l).name("role1").build();
		CRMRole r2=CRMRole.builder().id(2l).name("role2").build();
		roles.add(r1);
		roles.add(r2);
		
		List<Channel> channels=new ArrayList<>();
		Channel c1=Channel.builder().id(1l).name("Sales").roles(roles).build();
		Channel c2=Channel.builder().id(2l).name("CSM").roles(roles).build();
		channels.add(c1);
		channels.add(c2);
		
		List<Category> categories=new ArrayList<>();
		Category category1=Category.builder().id(1l).name("Sales").channels(channels).build();
		Category category2=Category.builder().id(2l).name("CSM").channels(channels).build();
		categories.add(category1);
		categories.add(category2);
		
		// The same roles and channels lists are shared by both categories and the module, so each
		// get(0) path below reaches the first entry built above.
		Module module=Module.builder().id(1l).name("CRM").categories(categories).channels(channels).roles(roles).build();
		Optional<Module> optionalModule=Optional.of(module);
		
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		Module result=moduleService.getPermission(1l);
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		
		Assert.assertEquals(1l,result.getId().longValue());
		Assert.assertEquals("CRM",result.getName());
		Assert.assertEquals("Sales",result.getCategories().get(0).getChannels().get(0).getName());
		Assert.assertEquals("role1",result.getChannels().get(0).getRoles().get(0).getName());
		  
	}
	
	@Test
	public void savePermissionReturnSavedModule(){
		Module module1=Module.builder().id(1l).name("CRM").category("Weblink").
				mappedUrl("some url").thumbnail(imageTo+"Untitled.jpg").build();
		Optional<Module> optionalModule=Optional.of(module1);
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		
		List<CRMRole> roles=new ArrayList<>();
		CRMRole r1=CRMRole.builder().id(1l).name("role1").build();
		CRMRole r2=CRMRole.builder().id(2l).name("role2").build();
		roles.add(r1);
		roles.add(r2);
		
		List<Channel> channels=new ArrayList<>();
		Channel c1=Channel.builder().id(1l).name("Sales").roles(roles).build();
		Channel c2=Channel.builder().id(2l).name("CSM").roles(roles).build();
		channels.add(c1);
		channels.add(c2);
		
		List<Category> categories=new ArrayList<>();
		Category category1=Category.builder().id(1l).name("Sales").channels(channels).build();
		Category category2=Category.builder().id(2l).name("CSM").channels(channels).build();
		categories.add(category1);
		categories.add(category2);
		
		Module module=Module.builder().id(1l).name("CRM").category("Weblink").mappedUrl("some url").categories(categories).channels(channels).roles(roles).build();
		// savePermission hands back whatever save returns, so the asserts check the stubbed module
		// passing through unchanged.
		when(moduleRepository.save(any())).thenReturn(module); 
		Module result=moduleService.savePermission(module,"user name");
		
		Assert.assertEquals(1l,result.getId().longValue());
		Assert.assertEquals("CRM",result.getName());
		Assert.assertEquals("Weblink",result.getCategory());
		Assert.assertEquals("some url",result.getMappedUrl());
		Assert.assertEquals("Sales",result.getCategories().get(0).getChannels().get(0).getName());
		Assert.assertEquals("role1",result.getChannels().get(0).getRoles().get(0).getName());

	}
	
	@Test
	public void enableModuleShouldChangeModulesAvailability(){
		moduleService.enableModule(1l, false,"user name");
		// The false flag and the user name must reach updateIsDeleted as given; the fourth
		// argument is supplied by the service and left unchecked.
		verify(moduleRepository).updateIsDeleted(eq(1l),eq(false),eq("user name"),any());
	}
	
	@Test
	public void searchReturnModulesList(){
		List<GenericModule> moduleList=new ArrayList<>();
		GenericModule module1=GenericModuleImpl.builder().id(1l).name("CRM").category("Application").build();
		GenericModuleImpl module2=GenericModuleImpl.builder().id(2l).name("EngagePro").category("Weblink").build();
		moduleList.add(module1);
		moduleList.add(module2);
		PageImpl impl=new PageImpl(moduleList);
		// With E_ADMIN the name search uses findAllByNameContaining; anyString accepts the search
		// text as the service forwards it.
		when(moduleRepository.findAllByNameContaining(any(PageRequest.class),anyString())).thenReturn(impl);
		
		List<Module> result=moduleService.searchModuleByName(1,"module","E_ADMIN");
		Assert.assertEquals(2L,result.size());
	}
	
	@Test
	public void searchReturnModulesListWhenRoleIsSuperAdmin(){
		List<GenericModule> moduleList=new ArrayList<>();
		GenericModule module1=GenericModuleImpl.builder().id(1l).name("CRM").category("Application").isDeleted(true).build();
		GenericModule module2=GenericModuleImpl.builder().id(2l).name("EngagePro").category("Weblink").isDeleted(false).build();
		moduleList.add(module1);
		moduleList.add(module2);
		PageImpl impl=new PageImpl(moduleList);
		// E_SUPER_ADMIN switches the search to findAllModulesByNameContaining, and the first
		// result keeps its deleted flag.
		when(moduleRepository.findAllModulesByNameContaining(any(PageRequest.class),anyString())).thenReturn(impl);
		
		List<Module> result=moduleService.searchModuleByName(1,"module","E_SUPER_ADMIN");
		Assert.assertEquals(2L,result.size());
		Assert.assertEquals(true,result.get(0).isDeleted());
	}
	
	
	@Test
	public void getModulesByUserNameReturnListOfModules(){
		
		List<CRMRole> roles=new ArrayList<>();
		CRMRole role1=CRMRole.builder().id(1l).name("role1").build();
		CRMRole role2=CRMRole.builder().id(2l).name("role2").build();
		roles.add(role1);
		roles.add(role2);
		CRMUser user=CRMUser.builder().roles(roles).build();
		
		List<GenericModule> moduleList=new ArrayList<>();
		GenericModule module1=GenericModuleImpl.builder().id(1l).name("CRM").category("Application").build();
		GenericModuleImpl module2=GenericModuleImpl.builder().id(2l).name("EngagePro").category("Weblink").build();
		moduleList.add(module1);
		moduleList.add(module2);
		PageImpl impl=new PageImpl(moduleList);
		// The user's two roles feed findDistinctModuleByRolesIdIn; anyList accepts whatever id
		// list the service builds from them.
		when(crmUserRepository.findById(anyString())).thenReturn(Optional.of(user));
		when(moduleRepository.findDistinctModuleByRolesIdIn(any(PageRequest.class),anyList())).thenReturn(impl);
		
		List<Module> result=moduleService.getModulesForDevice(1,"sample_user");
		Assert.assertEquals(2L,result.size());
	}
	
	/**
	 * An empty role list must make getModulesForDevice throw ServiceException; once it does, the
	 * assertion below is never reached.
	 */
	@Test(expected=ServiceException.class)
	public void getModulesThrowServiceExceptionWhenRoleNotPresentForGivenUser(){
		
		List<CRMRole> roles=new ArrayList<>();
		CRMUser user=CRMUser.builder().roles(roles).build();
		
		when(crmUserRepository.findById(anyString())).thenReturn(Optional.of(user));
		
		List<Module> result=moduleService.getModulesForDevice(1,"sample_user");
		Assert.assertEquals(0L,result.size());
		
	}
	
	@Test 
	public void checkBeforeDeleteReturnTrueWhenModuleExist(){
		
		// The service passes only the id and supplies the category string itself; anyString
		// accepts whatever value it adds.
		when(moduleRepository.existsByIdAndCategory(anyLong(), anyString())).thenReturn(true);
		Assert.assertEquals(true,moduleService.existsByIdAndCategory(1l));
	}
	
	@Test 
	public void getUserRoleReturnRole() {
		
		EngageRole role=EngageRole.builder().roleName("E_ADMIN").build();
		EngageUser user=EngageUser.builder().engageRole(role).build();
		// The role name comes from the EngageRole nested in the user that the mocked
		// engageUserRepository returns.
		when(engageUserRepository.findById(anyString())).thenReturn(Optional.of(user));
		
		Assert.assertEquals("E_ADMIN",moduleService.getUserRole("sample_user"));
	}
	
	@Test 
	public void isModuleExistReturnTrueWhenModuleWithGivenNameAlreadyExist() {
		
		EngageRole role=EngageRole.builder().roleName("E_ADMIN").build();
		EngageUser user=EngageUser.builder().engageRole(role).build();
		when(engageUserRepository.findById(anyString())).thenReturn(Optional.of(user));
		
		// An E_ADMIN user makes isModuleExist check the name with existsByName; only that query is
		// stubbed.
		when(moduleRepository.existsByName(anyString())).thenReturn(true);
		Assert.assertEquals(true,moduleService.isModuleExist("CRM", "sample_user"));
		
	}
	
	@Test 
	public void isModuleExistForSuperAdminReturnTrueWhenModuleWithGivenNameAlreadyExist() {
		
		EngageRole role=EngageRole.builder().roleName("E_SUPER_ADMIN").build();
		EngageUser user=EngageUser.builder().engageRole(role).build();
		when(engageUserRepository.findById(anyString())).thenReturn(Optional.of(user));
		
		// An E_SUPER_ADMIN user makes the name check use countByName, where a count of 1 gives
		// true and 0 gives false in the next test.
		when(moduleRepository.countByName(anyString())).thenReturn(1);
		Assert.assertEquals(true,moduleService.isModuleExist("CRM", "sample_user"));
		
	}
	
	@Test 
	public void isModuleExistForSuperAdminReturnFalseWhenModuleWithGivenNameNotExist() {
		
		EngageRole role=EngageRole.builder().roleName("E_SUPER_ADMIN").build();
		EngageUser user=EngageUser.builder().engageRole(role).build();
		when(engageUserRepository.findById(anyString())).thenReturn(Optional.of(user));
		
		when(moduleRepository.countByName(anyString())).thenReturn(0);
		Assert.assertEquals(false,moduleService.isModuleExist("CRM", "sample_user"));
		
	}

	@Test
	public void verifyModulePostAndModulePut() throws SftpException, JSchException, IOException{
		// Static flag on the service class; it stays set for the rest of the JVM run.
		ModuleServiceImpl.isTestCase=true;
		// Save must run before update, since the update helpers treat imageName, uploaded by save,
		// as the existing thumbnail.
		if (isSftp) {
			saveModuleShouldUploadImageAndReturnSavedModuleSftp();
			updateModuleDeleteExistingImageAndUploadUpdatedImageSftp();
		}else {
			saveModuleShouldUploadImageAndReturnSavedModule();
			updateModuleDeleteExistingImageAndUploadUpdatedImage();
		}
		
		
	}
	
	/**
	 * Not a test itself; verifyModulePostAndModulePut runs it only when the configuration selects
	 * SFTP.
	 */
	public void saveModuleShouldUploadImageAndReturnSavedModuleSftp(){
		File file=new File(imageFrom);
		Path path=file.toPath();
		String name=imageName;
		String originalFileName=imageName;
		String contentType="image/jpg";
		byte[] content=null;
		try {
			// If reading fails, content stays null; MockMultipartFile then holds an empty byte
			// array and the save still runs.
			content=Files.readAllBytes(path);
		} catch (IOException e) {
			
		}
		MultipartFile tileImage=new MockMultipartFile(name, originalFileName, contentType, content);
		
		Module module=Module.builder().id(1l).name("CRM").category("Application").mappedUrl("some url").build();
		// save is stubbed to return the built module, so the result reflects the stub rather than
		// anything read back from storage.
		when(moduleRepository.save(any())).thenReturn(module); 
		Module result=moduleService.saveModule(module,tileImage,"user name");
		
		Assert.assertEquals(1l,result.getId().longValue());
		Assert.assertEquals("CRM",result.getName());
		Assert.assertEquals("Weblink",result.getCategory());
		Assert.assertEquals("some url",result.getMappedUrl());
		
	}
	
	public void updateModuleDeleteExistingImageAndUploadUpdatedImageSftp() throws SftpException, JSchException, IOException{
		File file=new File(updateImageFrom);
		Path path=file.toPath();
		String name=updatedImageName;
		String originalFileName=updatedImageName;
		String contentType="image/jpg";
		byte[] content=null;
		// Unlike the other helpers, a read failure here propagates as IOException out of the test.
		content=Files.readAllBytes(path);
		
		MultipartFile tileImage=new MockMultipartFile(name, originalFileName, contentType, content);
		
		Module module=Module.builder().id(1l).name("CRM").category("Weblink").mappedUrl("some url").thumbnail(imageName).build();
		Optional<Module> optionalModule=Optional.of(module);
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		moduleService.updateModule(module,tileImage,"sample_user");
		// Each test gets fresh mocks, so this count covers only the updateModule call above and
		// not the earlier save.
		verify(moduleRepository,times(1)).save(module);
		// Fully qualified to avoid the imported java.nio.file.Files; removes the updated image
		// from the remote destination path using the configured credentials.
		com.dortedex.module.service.api.util.Files.deleteFileSftp(imageTo+originalFileName, user, password, host);
		
	}
	
	public void saveModuleShouldUploadImageAndReturnSavedModule(){
		File file=new File(imageFrom);
		Path path=file.toPath();
		String name=imageName;
		String originalFileName=imageName;
		String contentType="image/jpg";
		byte[] content=null;
		try {
			content=Files.readAllBytes(path);
		} catch (IOException e) {
			
		}
		// Same upload setup as the SFTP variant, but here the destination path is a local
		// directory that the asserts below can inspect.
		MultipartFile tileImage=new MockMultipartFile(name, originalFileName, contentType, content);
		
		Module module=Module.builder().id(1l).name("CRM").category("Application").mappedUrl("some url").build();
		when(moduleRepository.save(any())).thenReturn(module); 
		Module result=moduleService.saveModule(module,tileImage,"user name");
		// The uploaded image is expected at the destination path joined with the original file
		// name, e.g. imageTo plus "TestCaseImage.jpg".
		File image= new File(imageTo+originalFileName);
		Assert.assertEquals(1l,result.getId().longValue());
		Assert.assertEquals("CRM",result.getName());
		Assert.assertEquals("Weblink",result.getCategory());
		Assert.assertEquals("some url",result.getMappedUrl());
		Assert.assertTrue(image.exists());
		
	}
	
	public void updateModuleDeleteExistingImageAndUploadUpdatedImage(){
		File file=new File(updateImageFrom);
		Path path=file.toPath();
		String name=updatedImageName;
		String originalFileName=updatedImageName;
		String contentType="image/jpg";
		byte[] content=null;
		try {
			content=Files.readAllBytes(path);
		} catch (IOException e) {
		}
		MultipartFile tileImage=new MockMultipartFile(name, originalFileName, contentType, content);
		
		// The existing thumbnail is the image name the save helper uploaded, which is why this
		// helper runs after it.
		Module module=Module.builder().id(1l).name("CRM").category("Weblink").mappedUrl("some url").thumbnail(imageName).build();
		Optional<Module> optionalModule=Optional.of(module);
		when(moduleRepository.findById(anyLong())).thenReturn(optionalModule);
		moduleService.updateModule(module,tileImage,"sample_user");
		verify(moduleRepository,times(1)).save(module);
		// The new image must appear at the destination under its original name; it is deleted
		// afterwards, leaving that directory without the test's updated image.
		File image= new File(imageTo+originalFileName);
		Assert.assertTrue(image.exists());
		image.delete();
	}
	
}
