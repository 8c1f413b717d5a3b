/*
 * Converts between module entities, request DTOs and the response ModuleDto. The response mapping
 * turns the module's categories into channel DTOs through ChannelMapper, turns its channels into
 * role DTOs through RoleMapper, and reduces each mapped collection to a list of ids. The request
 * mapping builds Module entities from name, URL and colour code, or from id lists that the other
 * mappers turn into id-only entities. A missing collection stays null rather than becoming empty.
 */
package com.dortedex.module.service.api.dto.mapper;

import com.dortedex.module.service.api.dto.ModuleDto;
import com.dortedex.module.service.api.dto.ModuleRequestDto;
import com.dortedex.module.service.api.dto.UpdateMappingRequestDto;
import com.dortedex.module.service.api.util.Role;
import com.dortedex.module.service.entity.CRMRole;
import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.entity.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ModuleMapper {

	/**
	 * This method will convert a Module entity and list of category entity to
	 * ModuleDto and role to check.
	 * 
	 * @param module
	 * @param category
	 * @param role
	 * @return ModuleDto
	 */
	public static ModuleDto toModuleDto(Module module, List<Category> category, String role) {
		// role must be non-null, and the deleted flag is filled only for Role.SUPER_ADMIN. The
		// categories field comes from the separate list argument, channels come from the module's
		// own categories, and roles come from its own channels. The thumbnail goes out as
		// imageUrl.
		return ModuleDto.builder().id(module.getId()).name(module.getName()).
				category(module.getCategory())
				.mappedUrl(module.getMappedUrl()).imageUrl(module.getThumbnail()).colorCode(module.getColorCode())
				.categories(category != null
						? category.stream().map(CategoryMapper::toCategoryDto).collect(Collectors.toList())
						: null)
				.mappedCategories(
						module.getCategories() != null
								? module.getCategories().stream().map(Category::getId).collect(Collectors.toList())
								: null)
				.channels(module.getCategories() != null ? ChannelMapper.toChannelDto(module.getCategories()) : null)
				.mappedChannels(
						module.getChannels() != null
								? module.getChannels().stream().map(Channel::getId).collect(Collectors.toList())
								: null)
				.mappedRoles(
						module.getRoles() != null ? module.getRoles().stream().map(CRMRole::getId)
								.collect(Collectors.toList()) : null)
				.roles(module.getChannels() != null ? RoleMapper.toRoleDto(module.getChannels()) : null)
				.isDeleted(role.equals(Role.SUPER_ADMIN) ? module.isDeleted() : null).build();
	}

	/**
	 * 
	 * This method will convert a list of module into list of ModuleDto.
	 * 
	 * @param modules
	 * @param role
	 * @return List<ModuleDto>
	 */
	public static List<ModuleDto> toModuleDto(List<Module> modules, String role) {
		// Each module is mapped with no category list, so every DTO's categories field stays null;
		// a null input gives an empty list.
		return modules != null ? modules.stream().map(module -> toModuleDto(module, null, role)).collect(Collectors.toList())
				: new ArrayList<>();
	}

	/**
	 * 
	 * This method will convert ModuleRequestDto into Module entity.
	 * 
	 * @param modulePostDto
	 * @return Module
	 */
	public static Module toModule(ModuleRequestDto modulePostDto) {
		return Module.builder().name(modulePostDto.getName())
				.mappedUrl(modulePostDto.getMappedUrl())
				.colorCode(modulePostDto.getColorCode())
				.build();
	}

	/**
	 * This method will convert Module into ModuleDto.
	 * 
	 * @param module
	 * @return ModuleDto
	 */
	public static ModuleDto toModuleDto(Module module) {
		// Copies only id, name, URL and colour code; category, thumbnail and mappings stay unset.
		return ModuleDto.builder()
				.id(module.getId())
				.name(module.getName())
				.mappedUrl(module.getMappedUrl())
				.colorCode(module.getColorCode())
				.build();
	}
	
	public static Module toModule(UpdateMappingRequestDto updateMappingRequestDto, long moduleId) {
		// Holds only the id and the mapping lists; each id list is de-duplicated by its mapper,
		// and an absent list stays null.
		return Module.builder()
				.id(moduleId)
				.categories(updateMappingRequestDto.getMappedCategories()!=null?CategoryMapper.
						toCategory(updateMappingRequestDto.getMappedCategories()):null)
				.channels(updateMappingRequestDto.getMappedChannels()!=null?ChannelMapper.
						toChannel(updateMappingRequestDto.getMappedChannels()):null)
				.roles(updateMappingRequestDto.getMappedRoles()!=null?RoleMapper
						.toCRMRole(updateMappingRequestDto.getMappedRoles()) : null)
				.build();
	}
	public static Module toModule(ModuleRequestDto moduleRequestDto, long moduleId) {
		// Same fields as the one-argument toModule, plus the id of the module being updated.
		return Module.builder()
				.id(moduleId)
				.name(moduleRequestDto.getName())
				.mappedUrl(moduleRequestDto.getMappedUrl())
				.colorCode(moduleRequestDto.getColorCode())
				.build();
	}
}
