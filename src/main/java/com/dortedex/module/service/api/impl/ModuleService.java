package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Module;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Module lookups, writes and permission mappings. Page numbers start at 1. Role-based methods
 * return data for ADMIN and SUPER_ADMIN only.
 */
public interface ModuleService {

	/**
	 * This method will return modules for the given user role and page number.
	 * 
	 * @param pageNo
	 * @param userRole
	 * @return List<Module>
	 */
	List<Module> getModules(int pageNo, String userRole);

	/**
	 * This method will check whether the module is exist by moduleId .
	 * @param id
	 * @return boolean
	 */
	boolean isModuleExist(Long id);
	
	/**
	 * This method will check whether the module is exist for given moduleId and Super Admin.
	 * 
	 * @param id
	 * @return boolean
	 */
	boolean isModuleExistForSuperAdmin(Long id);
	
	/**
	 * This method will check whether the module is exist for given moduleId and Admin.
	 * 
	 * @param id
	 * @return boolean
	 */
	boolean existsByIdAndCategory(Long id);

	/**
	 * This method will return Module for given Module Id.
	 * @param moduleId
	 * @return Module
	 */
	Module getModule(Long moduleId);

	/**
	 * This method will persist Module Entity in database.
	 * 
	 * @param moduleEntity
	 * @param tileImage
	 * @param userName
	 * @return Module
	 */
	Module saveModule(Module moduleEntity, MultipartFile tileImage, String userName);

	/**
	 * This method will soft delete the module by moduleId(Id).
	 * 
	 * @param id
	 * @param userName
	 */
	void deleteModule(Long id, String userName);

	/**
	 * This method will update module.
	 * 
	 * @param moduleEntity
	 * @param tileImage
	 * @param userName
	 */
	void updateModule(Module moduleEntity, MultipartFile tileImage, String userName);
	
	/**
	 * Returns the module's id and name. Its categories, channels and roles are included only when
	 * the module has at least one mapped category.
	 */
	Module getPermission(Long id);
	/**
	 * This method will update the category, channel and role mappings of a module.
	 * 
	 * @param moduleEntity
	 * @param userName
	 * @return Module
	 */
	Module savePermission(Module moduleEntity,String userName);

	/**
	 * This method will enable or disable request module.
	 * 
	 * @param id
	 * @param isDeleted
	 * @param userName
	 */
	void enableModule(Long id, boolean isDeleted, String userName);

	/**
	 * This method will return list of modules by searching name for the given
	 * user role and page number.
	 * 
	 * @param pageNo
	 * @param name
	 * @param userRole
	 * @return List<Module>
	 */
	List<Module> searchModuleByName(int pageNo, String name, String userRole);

	/**
	 * This method will return list of modules on the basis of roles associated to
	 * the user and page number.
	 * 
	 * @param pageNo
	 * @param userName
	 * @return List<Module>
	 */
	List<Module> getModulesForDevice(int pageNo, String userName);
	
	/**
	 * This method will return name of the role associated to the user.
	 * @param userName
	 * @return String
	 */
	String getUserRole(final String userName);
	
	/**
	 * This method will check whether the same module exist.
	 * 
	 * @param name
	 * @param userName
	 * @return boolean
	 */
	boolean isModuleExist(String name, String userName);
	
	/**
	 * This method will check whether same module exist for given name, moduleId and
	 * username.
	 * 
	 * @param name
	 * @param id
	 * @param userName
	 * @return boolean
	 */
	boolean isModuleExistByName(String name, Long id, String userName);
	
}
