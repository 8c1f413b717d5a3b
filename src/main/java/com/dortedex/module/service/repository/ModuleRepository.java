/*
 * Data access for modules: paged listings returned as GenericModule projections, existence and
 * name-uniqueness checks, and soft-delete updates. Native queries alias snake_case columns to the
 * projection's getter names. The two @Modifying updates need an active transaction and bypass
 * loaded entities.
 */
package com.dortedex.module.service.repository;

import com.dortedex.module.service.entity.Module;
import com.dortedex.module.service.projection.GenericModule;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ModuleRepository extends JpaRepository<Module, Long> {

   Page<GenericModule> findAllBy(Pageable pageable);

   /**
    * The SQL has no is_deleted condition, so deleted modules are listed too; countQuery gives the
    * Page its total.
    */
   @Query(value = "SELECT id as id,name as name,category as category,is_deleted as isDeleted,thumbnail as thumbnail FROM neo_engagepro_module",
           countQuery = "SELECT count(*) FROM neo_engagepro_module",
           nativeQuery = true)
   Page<GenericModule> findAllModules(Pageable pageable);

   /**
    * Count of rows with this id, so 0 means no such module.
    */
   @Query(value = "SELECT count(*) FROM neo_engagepro_module WHERE id = :id",nativeQuery = true)
   int isExist(@Param("id") Long id);

   boolean existsByIdAndCategory(Long id, String categoryName);

   @Modifying
   @Query(value = "UPDATE Module m SET m.isDeleted = 'true', m.updatedBy = :userName , m.updatedOn = :timeStamp WHERE m.id = :id",nativeQuery = false)
   void softDeleteById(Long id,String userName,Timestamp timeStamp);

   /**
    * Unlike softDeleteById, passing false here restores a module.
    */
   @Modifying
   @Query(value = "UPDATE Module m SET m.isDeleted = :isDeleted, m.updatedBy = :userName , m.updatedOn = :timeStamp WHERE m.id = :id",nativeQuery = false)
   void updateIsDeleted(Long id,boolean isDeleted,String userName,Timestamp timeStamp);

   Page<GenericModule> findAllByNameContaining(Pageable pageable,String search);

   /**
    * %:name% wraps the term in wildcards, so "ab" matches any name containing ab.
    */
   @Query(value = "SELECT id as id,name as name,category as category,is_deleted as isDeleted,thumbnail as thumbnail FROM neo_engagepro_module WHERE name like %:name%",
           countQuery = "SELECT count(*) FROM neo_engagepro_module where name like %:name%",
           nativeQuery = true)
   Page<GenericModule> findAllModulesByNameContaining(Pageable pageable,@Param("name") String search);

   GenericModule findModuleById(Long id);

   /**
    * Distinct stops a module linked to two listed roles from appearing twice.
    */
   Page<GenericModule> findDistinctModuleByRolesIdIn(Pageable pageable,List<Long> id);

   boolean existsByName(String moduleName);

   @Query(value = "SELECT count(*) FROM neo_engagepro_module WHERE name = :name",nativeQuery = true)
   int countByName(@Param("name") String moduleName);

   boolean existsByNameAndIdNot(String updatedModuleName, Long moduleId);

   /**
    * Excludes the module being renamed, so keeping its own name does not count as a clash.
    */
   @Query(value = "SELECT count(*) FROM neo_engagepro_module WHERE name = :name AND id != :id",nativeQuery = true)
   int countByNameAndIdNot(@Param("name") String updatedModuleName,@Param("id") Long moduleId);
}
