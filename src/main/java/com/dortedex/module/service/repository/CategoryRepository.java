/*
 * Spring Data repository for Category with Long ids; findAllByIdIn runs one IN query, and ids
 * without a row are simply absent.
 */
package com.dortedex.module.service.repository;

import com.dortedex.module.service.entity.Category;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CategoryRepository extends JpaRepository<Category, Long> {
    List<Category> findAllByIdIn(List<Long> ids);
}
