/*
 * Serves module listing, lookup, creation, update, soft deletion and permission mapping on top of
 * ModuleRepository, and looks up users and roles through the two user repositories. Paged reads
 * turn the caller's 1-based page number into a zero-based PageRequest of the configured size. They
 * write the total page count into a response header and rebuild light Module objects from
 * GenericModule projections, with thumbnail names expanded into URLs by getThumbnail. The role
 * string picks the query: ADMIN and SUPER_ADMIN each have their own, and other roles get an empty
 * list or an error. Saves and updates persist the entity before handing the tile image and FTP
 * settings to Files.uploadImage.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.api.dto.FileRequest;
import com.dortedex.module.service.api.util.Files;
import com.dortedex.module.service.api.util.Header;
import com.dortedex.module.service.api.util.Role;
import com.dortedex.module.service.api.util.StopWatch;
import com.dortedex.module.service.entity.CRMUser;
import com.dortedex.module.service.entity.EngageUser;
import com.dortedex.module.service.entity.Module;
import com.dortedex.module.service.exception.ServiceException;
import com.dortedex.module.service.projection.GenericModule;
import com.dortedex.module.service.repository.CRMUserRepository;
import com.dortedex.module.service.repository.EngageUserRepository;
import com.dortedex.module.service.repository.ModuleRepository;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 
 * This class provides services for Module entity.
 * 
 *
 */
@Service
@Transactional
public class ModuleServiceImpl implements ModuleService {

	@Autowired
	private ModuleRepository moduleRepository;

	@Autowired
	private CRMUserRepository crmUserRepository;

	@Autowired
	private EngageUserRepository engageUserRepository;

	/**
	 * Used only to write the total-pages header on the paged web listings.
	 */
	@Autowired
	private HttpServletResponse response;

	/**
	 * Picks the thumbnail URL form in getThumbnail and is passed on to every upload request.
	 */
	@Value("${issftp}")
	private boolean isSftp;
	
	/**
	 * Credentials and host are passed unchanged to Files.uploadImage with each image.
	 */
	@Value("${axis.ftp.upload.user}")
	private String user;

	@Value("${axis.ftp.upload.password}")
	private String password;

	@Value("${axis.ftp.upload.host}")
	private String host;
	
	/**
	 * Folder that images are stored under; it is also part of thumbnail URLs when SFTP is off.
	 */
	@Value("${axis.ftp.upload.path}")
	private String imagePathToStore;
	
	/**
	 * Base of thumbnail URLs when SFTP is on.
	 */
	@Value("${axis.ftp.upload.realpath}")
	private String openUrlPath;
	
	/**
	 * Page size for every paged query, so it also sets the total-pages count.
	 */
	@Value("${response.data.max.pagination.size}")
	private int size;
	
	/**
	 * Stamped on each new module, and matched by existsByIdAndCategory.
	 */
	@Value("${module.category.type}")
	private String moduleCategory;
	
	@Value("${file.name.format}")
	private String fileNameFormat;
	
	/**
	 * Base of thumbnail URLs when SFTP is off, and also sent with each upload request.
	 */
	@Value("${file_upload_url}")
	private String apiUrl;
	/**
	 * Static, so one value is shared by all instances and copied into each upload request.
	 */
	static boolean isTestCase = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Module> getModules(int pageNo, String userRole) {

		StopWatch stopWatch = StopWatch.newStopWatch(String.format("getModulesForUserRole(%s, %d)", userRole, pageNo));
		// userRole must be non-null, and pageNo must be at least 1, since pageNo - 1 is the
		// zero-based page index and PageRequest rejects a negative one; page 1 reads rows 0 to
		// size-1.
		if (userRole.equals(Role.ADMIN)) {
			stopWatch.start(String.format("getModulesForAdmin(%s, %d)", userRole, pageNo));

			Page<GenericModule> genericModules = moduleRepository
					.findAllBy(PageRequest.of(pageNo - 1, size));

			stopWatch.stop();
			stopWatch.prettyPrint();

			/* Set the total number of pages as response headers */
			response.setIntHeader(Header.TOTAL_PAGES, genericModules.getTotalPages());

			// Copies only id, thumbnail URL, name and category, so mapped URL, colour code and
			// deleted flag stay unset for admins.
			return genericModules.getContent().stream()
					.map(genericModule -> 
							Module.builder().id(genericModule.getId()).
							thumbnail(getThumbnail(genericModule.getThumbnail()))
							.name(genericModule.getName())
							.category(genericModule.getCategory())
							.build())
					.collect(Collectors.toList());

		} else if (userRole.equals(Role.SUPER_ADMIN)) {
			stopWatch.start(String.format("getModulesForSuperAdmin(%s, %d)", userRole, pageNo));

			Page<GenericModule> superAdminModules = moduleRepository
					.findAllModules(PageRequest.of(pageNo - 1, size));

			stopWatch.stop();
			stopWatch.prettyPrint();

			/* Set the total number of pages as response headers */
			response.setIntHeader(Header.TOTAL_PAGES, superAdminModules.getTotalPages());

			// Same fields as the admin branch, plus the deleted flag from the projection.
			return superAdminModules.getContent().stream()
					.map(superAdminModule -> 
							Module.builder().id(superAdminModule.getId())
							.thumbnail(getThumbnail(superAdminModule.getThumbnail()))
							.name(superAdminModule.getName())
							.category(superAdminModule.getCategory())
							.isDeleted(superAdminModule.getIsDeleted())
							.build())
					.collect(Collectors.toList());

		} else {
			// Any other role gets an empty list and no total-pages header.
			return Collections.emptyList();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isModuleExist(Long id) {
		return moduleRepository.existsById(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isModuleExistForSuperAdmin(Long id) {
		// isExist returns a count, so one or more matches means the module exists.
		return moduleRepository.isExist(id) >= 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean existsByIdAndCategory(Long id) {
		// Matches the id together with the configured module category.
		return moduleRepository.existsByIdAndCategory(id, moduleCategory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Module getModule(Long moduleId) {
		StopWatch stopWatch = StopWatch.newStopWatch(String.format("getModuleById(%d)", moduleId));
		stopWatch.start(String.format("getModuleById(%d)", moduleId));

		GenericModule module = moduleRepository.findModuleById(moduleId);

		stopWatch.stop();
		stopWatch.prettyPrint();

		// A null projection means no module has this id, and the caller gets a 404
		// ServiceException.
		if (module == null) {
			throw new ServiceException("Module does not exists.", HttpStatus.NOT_FOUND);
		}

		// The thumbnail comes back as a full URL, not as the stored image name.
		return Module.builder().id(module.getId()).name(module.getName()).category(module.getCategory())
				.mappedUrl(module.getMappedUrl()).thumbnail(getThumbnail(module.getThumbnail())).colorCode(module.getColorCode()).build();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteModule(Long moduleId, String userName) {
		// Soft-deletes through the repository, passing the user and the current time as a
		// timestamp.
		moduleRepository.softDeleteById(moduleId, userName, Timestamp.from(Instant.now()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Module saveModule(Module module, MultipartFile tileImage, String userName) {
		
		StopWatch stopWatch = StopWatch.newStopWatch(String.format("saveModule"));
		stopWatch.start(String.format("saveModule"));
		
		// The category is always the configured one, whatever the caller set; the requesting user
		// is both creator and updater.
		module.setCategory(moduleCategory);
		module.setCreatedBy(userName);
		module.setUpdatedBy(userName);
		Module newModule = moduleRepository.save(module);		
		// The module is saved before the upload; oldImageName is null because a new module has no
		// earlier image.
		FileRequest request = FileRequest.builder().oldImageName(null).userName(userName)
				.moduleImage(tileImage).imagePathToStore(imagePathToStore)
				.fileNameFormat(fileNameFormat).isTestCase(isTestCase).apiUrl(apiUrl)
				.ftpUser(user).ftpPassword(password)
				.host(host).isSftp(isSftp).build();		
		
		// The name returned by the upload becomes the module's thumbnail.
		String imageName = Files.uploadImage(request);		
		module.setThumbnail(imageName);
		
		stopWatch.stop();
		stopWatch.prettyPrint();
		
		return newModule;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateModule(Module module, MultipartFile tileImage, String userName) {
		
		StopWatch stopWatch = StopWatch.newStopWatch(String.format("UpdateModule"));
		stopWatch.start(String.format("getModuleByIdForUpdate(%d)", module.getId()));

		// Loads the stored module first, so a missing id gives a 404 before anything changes.
		Module oldModule = moduleRepository.findById(module.getId())
				.orElseThrow(() -> new ServiceException("Module not found.", HttpStatus.NOT_FOUND));
		stopWatch.stop();
		
		stopWatch.start(String.format("updateModule"));
		// A null field in the request keeps the stored value, so callers can send only the fields
		// they change.
		oldModule.setName(module.getName() != null ? module.getName() : oldModule.getName());
		oldModule.setMappedUrl(module.getMappedUrl() != null ? module.getMappedUrl() : oldModule.getMappedUrl());
		oldModule.setColorCode(module.getColorCode() != null ? module.getColorCode() : oldModule.getColorCode());
		oldModule.setUpdatedBy(userName);
		moduleRepository.save(oldModule);
		
		// With no new image the thumbnail stays as it is; otherwise the current thumbnail name
		// goes along as oldImageName.
		if (tileImage != null) {
			FileRequest request = FileRequest.builder().oldImageName(oldModule.getThumbnail()).userName(userName)
					.moduleImage(tileImage).imagePathToStore(imagePathToStore)
					.fileNameFormat(fileNameFormat).isTestCase(isTestCase).apiUrl(apiUrl)
					.ftpUser(user).ftpPassword(password)
					.host(host).isSftp(isSftp).build();
			
			String thumbnailPath = Files.uploadImage(request);
			oldModule.setThumbnail(thumbnailPath);
		}
		stopWatch.stop();
		stopWatch.prettyPrint();
	}
	@Override
	public Module getPermission(Long id) {

		StopWatch stopWatch = StopWatch.newStopWatch(String.format("GetPermissionForModule"));
		stopWatch.start(String.format("getModuleByIdForGettingPermission(%d)", id));

		Module existingModule = moduleRepository.findById(id)
				.orElseThrow(() -> new ServiceException("Module not found.", HttpStatus.NOT_FOUND));
		Module module = Module.builder()
				.id(existingModule.getId())
				.name(existingModule.getName())
				.build();
		// Mappings are copied only when the stored module has at least one category, so a module
		// without any comes back with just id and name.
		if (!existingModule.getCategories().isEmpty())
		{
			module.setCategories(existingModule.getCategories());
			module.setChannels(existingModule.getChannels());
			module.setRoles(existingModule.getRoles());
		}
		stopWatch.stop();
		stopWatch.prettyPrint();
		return module;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Module savePermission(Module module, String userName) {
		
		StopWatch stopWatch = StopWatch.newStopWatch(String.format("SavePermissionForModule"));
		stopWatch.start(String.format("getModuleByIdForSavingPermission(%d)", module.getId()));

		Module oldModule = moduleRepository.findById(module.getId())
				.orElseThrow(() -> new ServiceException("Module not found.", HttpStatus.NOT_FOUND));

		// Each mapping collection is replaced outright by the request's, including a null one, and
		// is not merged with the stored one.
		oldModule.setCategories(module.getCategories());
		oldModule.setChannels(module.getChannels());
		oldModule.setRoles(module.getRoles());
		oldModule.setUpdatedBy(userName);
		stopWatch.stop();
		stopWatch.prettyPrint();

		// Returns the entity as the repository saved it.
		return moduleRepository.save(oldModule);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void enableModule(Long id, boolean isDeleted, String userName) {
		// Writes the given deleted flag directly, with the user and the current time, in one
		// repository update.
		moduleRepository.updateIsDeleted(id, isDeleted, userName, Timestamp.from(Instant.now()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Module> searchModuleByName(int pageNo, String name, String userRole) {

		StopWatch stopWatch = StopWatch
				.newStopWatch(String.format("searchModulesForUserRoleByName(%s, %s,%d)", userRole, name, pageNo));

		// Same role split, paging and header as getModules, but only modules whose name contains
		// the given text.
		if (userRole.equals(Role.ADMIN)) {
			stopWatch.start(String.format("searchModulesForAdminByName(%s, %s,%d)", userRole, name, pageNo));

			Page<GenericModule> genericModules = moduleRepository
					.findAllByNameContaining(PageRequest.of(pageNo - 1, size), name);

			stopWatch.stop();
			stopWatch.prettyPrint();

			/* Set the total number of pages as response headers */
			response.setIntHeader(Header.TOTAL_PAGES, genericModules.getTotalPages());

			return genericModules.getContent().stream()
					.map(genericModule -> 
							Module.builder().id(genericModule.getId())
							.thumbnail(getThumbnail(genericModule.getThumbnail()))
							.name(genericModule.getName())
							.category(genericModule.getCategory())
							.build())
					.collect(Collectors.toList());

		} else if (userRole.equals(Role.SUPER_ADMIN)) {
			stopWatch.start(String.format("searchModulesForSuperAdminByName(%s, %s,%d)", userRole, name, pageNo));

			Page<GenericModule> superAdminModules = moduleRepository
					.findAllModulesByNameContaining(PageRequest.of(pageNo - 1, size), name);

			stopWatch.stop();
			stopWatch.prettyPrint();

			/* Set the total number of pages as response headers */
			response.setIntHeader(Header.TOTAL_PAGES, superAdminModules.getTotalPages());

			return superAdminModules.getContent().stream()
					.map(superAdminModule -> 
							Module.builder().id(superAdminModule.getId())
							.thumbnail(getThumbnail(superAdminModule.getThumbnail()))
							.name(superAdminModule.getName())
							.category(superAdminModule.getCategory())
							.isDeleted(superAdminModule.getIsDeleted())
							.build())
					.collect(Collectors.toList());

		} else {
			// Other roles get an empty list and no header.
			return Collections.emptyList();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Module> getModulesForDevice(int pageNo, String userName) {

		StopWatch stopWatch = StopWatch.newStopWatch(String.format("getModulesForMobileUser(%s,%d)", userName, pageNo));
		stopWatch.start(String.format("getRolesForMobileUser(%s)", userName));

		// The user's CRM roles decide which modules are listed; an unknown user gives a 404.
		CRMUser crmUser = crmUserRepository.findById(userName)
				.orElseThrow(() -> new ServiceException("User does not exist.", HttpStatus.NOT_FOUND));

		stopWatch.stop();
		stopWatch.prettyPrint();

		// A user with no roles gets a 404 rather than an empty list.
		if (!crmUser.getRoles().isEmpty()) {

			// Role ids, for example 2 and 5, feed a query for distinct modules mapped to any of
			// them, so a module linked to both appears once.
			List<Long> roles = crmUser.getRoles().stream()
					.map(crmrole -> crmrole.getId())
					.collect(Collectors.toList());

			stopWatch.start(String.format("gettingModulesForMobileUser(%s,%d)", userName, pageNo));

			Page<GenericModule> modules = moduleRepository.findDistinctModuleByRolesIdIn(PageRequest.of(pageNo - 1, size), roles);

			stopWatch.stop();
			stopWatch.prettyPrint();

			// Unlike the web listings, this copies the mapped URL and colour code and sets no
			// total-pages header.
			return modules.getContent()
					.stream()
					.map(genericModule -> 
					Module.builder().id(genericModule.getId())
					.name(genericModule.getName())
					.category(genericModule.getCategory())
					.thumbnail(getThumbnail(genericModule.getThumbnail()))
					.mappedUrl(genericModule.getMappedUrl())
					.colorCode(genericModule.getColorCode())
					.build())
					.collect(Collectors.toList());
		}
		throw new ServiceException("No role found for user.", HttpStatus.NOT_FOUND);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUserRole(final String userName) {

		StopWatch stopWatch = StopWatch.newStopWatch(String.format("getRoleForUser(%s)", userName));
		stopWatch.start(String.format("getRoleForUser(%s)", userName));

		// The role name comes from the EngageUser record, not from the CRM roles used by
		// getModulesForDevice.
		EngageUser engageUser = engageUserRepository.findById(userName)
				.orElseThrow(() -> new ServiceException("User does not exist.", HttpStatus.NOT_FOUND));

		stopWatch.stop();
		stopWatch.prettyPrint();

		// A user without a role gets a 404 instead of a null role name.
		if (engageUser.getEngageRole() == null) {
			throw new ServiceException("No role found for user.", HttpStatus.NOT_FOUND);
		}

		return engageUser.getEngageRole().getRoleName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isModuleExist(String name, String userName) {

		StopWatch stopWatch = StopWatch
				.newStopWatch(String.format("ModuleExistForGivenNameForWebUser(%s,%s)", name, userName));
		stopWatch.start(String.format("getRoleForWebUser(%s)", userName));

		// The caller's role picks the query; any role other than ADMIN or SUPER_ADMIN gets a 404.
		String userRole = getUserRole(userName);

		stopWatch.stop();
		stopWatch.prettyPrint();

		if (userRole.equals(Role.ADMIN)) {
			return moduleRepository.existsByName(name);
		} else if (userRole.equals(Role.SUPER_ADMIN)) {			
			// The super-admin check counts matches, so one or more means the name is taken.
			return moduleRepository.countByName(name) >= 1;
		} else {
			throw new ServiceException("No specific role found for user.", HttpStatus.NOT_FOUND);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isModuleExistByName(String name, Long id, String userName) {

		StopWatch stopWatch = StopWatch
				.newStopWatch(String.format("ModuleExistByNameOtherThanItsOwnIdByUser(%s,%d,%s)", name, id, userName));
		stopWatch.start(String.format("getRoleForWebUser(%s)", userName));

		// Like isModuleExist(name, userName), but leaves out the module's own id, so keeping a
		// module's current name is not reported as a clash.
		String userRole = getUserRole(userName);

		if (userRole.equals(Role.ADMIN)) {
			return moduleRepository.existsByNameAndIdNot(name, id);
		} else if (userRole.equals(Role.SUPER_ADMIN)) {			
			return moduleRepository.countByNameAndIdNot(name, id) >= 1;
		} else {
			throw new ServiceException("No specific role found for user.", HttpStatus.NOT_FOUND);
		}
	}
	
	/* Builds the public image URL, served through the upload API unless SFTP is used */
	private String getThumbnail(String imageName) {

		// Without SFTP the URL is apiUrl, then the store path, then the name, joined with no
		// separator: base/ + img/ + a.png gives base/img/a.png. With SFTP it is openUrlPath
		// followed by the name.
		if (!isSftp) { 			
			return apiUrl + imagePathToStore + imageName;
		}		
		return openUrlPath + imageName;
	}

    /**
     * These setters replace the injected repositories, response and property values, so the
     * service can run without a Spring context.
     */
    public void setModuleRepository(final ModuleRepository moduleRepository) {
        this.moduleRepository = moduleRepository;
    }

    public void setCrmUserRepository(final CRMUserRepository crmUserRepository) {
        this.crmUserRepository = crmUserRepository;
    }

    public void setEngageUserRepository(final EngageUserRepository engageUserRepository) {
        this.engageUserRepository = engageUserRepository;
    }

    public void setResponse(final HttpServletResponse response) {
        this.response = response;
    }

    public void setSftp(final boolean isSftp) {
        this.isSftp = isSftp;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setImagePathToStore(final String imagePathToStore) {
        this.imagePathToStore = imagePathToStore;
    }

    public void setOpenUrlPath(final String openUrlPath) {
        this.openUrlPath = openUrlPath;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public void setModuleCategory(final String moduleCategory) {
        this.moduleCategory = moduleCategory;
    }

    public void setFileNameFormat(final String fileNameFormat) {
        this.fileNameFormat = fileNameFormat;
    }

    public void setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
