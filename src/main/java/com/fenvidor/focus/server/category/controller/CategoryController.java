/*
 * Exposes category endpoints under api/category for paging, listing, fetching, creating, updating
 * and deleting categories, plus a bulk lookup by ids. Handlers that declare an Authorization
 * header pass it to AuthService first, then hand the request fields to CategoryService, which
 * returns CategoryDTO objects. Fetch, update and delete first look the category up with getById
 * and answer 404 with a localized message from MessageService when the result is null. This way
 * the service's update and delete are only reached for ids that existed at lookup time.
 */
package com.fenvidor.focus.server.category.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.request.GetCategoriesByIdsRequest;
import com.fenvidor.focus.server.category.request.GetCategoriesRequest;
import com.fenvidor.focus.server.category.service.CategoryService;
import com.fenvidor.focus.server.message.service.MessageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/category")
public class CategoryController {

    @Autowired
    CategoryService categoryService;

    @Autowired
    AuthService authService;

    @Autowired
    MessageService messageService;

    @PostMapping("/get/categories")
    public ResponseEntity<Page<CategoryDTO>> getCategories(@RequestHeader("Authorization") String token,
                                                           @RequestBody GetCategoriesRequest request) {

        authService.isAuthenticated(token);

        // The paging, sorting and name filter arrive in the JSON body rather than as query
        // parameters, so no defaults are applied here. The request fields go to the service
        // unchanged.
        return new ResponseEntity<>(categoryService.getCategories(request.getCategory_name(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()), new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping("/get/all/categories")
    public ResponseEntity<List<CategoryDTO>> getAllCategories(@RequestHeader("Authorization") String token) {

        return new ResponseEntity<>(categoryService.getAll(), new HttpHeaders(), HttpStatus.OK);
    }


    @GetMapping("/get/category/{category_id}")
    public ResponseEntity<CategoryDTO> getCategoryById(@PathVariable("category_id") Long category_id) {

        // A null result means the service found no category with this id. It becomes a 404 whose
        // reason text comes from the message key.
        CategoryDTO categoryDTO = categoryService.getById(category_id);

        if (categoryDTO == null) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.category.not.found"));
        }

        return new ResponseEntity<>(categoryDTO, HttpStatus.OK);
    }


    @PostMapping("/create/category")
    public @ResponseBody ResponseEntity<CategoryDTO> createCategory(@RequestHeader("Authorization") String token,
                                                                    @RequestBody CategoryDTO request) {

        authService.isAuthenticated(token);

        // Any id in the body is not passed on, so a create cannot choose the key. Only the two
        // names and the status are used.
        return new ResponseEntity<>(categoryService.create(request.getCategory_name(), request.getCategory_name_es(), request.getStatus()), HttpStatus.OK);
    }


    @PostMapping("/update/category")
    public @ResponseBody ResponseEntity<CategoryDTO> updateCategory(@RequestHeader("Authorization") String token,
                                                                    @RequestBody CategoryDTO request) {
        authService.isAuthenticated(token);

        // Both the existence check and the later update use the id from the request body.
        CategoryDTO categoryDTO = categoryService.getById(request.getCategory_id());

        if (categoryDTO == null) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.category.not.found"));
        }

        return new ResponseEntity<>(categoryService.update(request.getCategory_id(), request.getCategory_name(), request.getCategory_name_es(), request.getStatus()), HttpStatus.OK);
    }

    @DeleteMapping("/delete/category/{category_id}")
    public ResponseEntity<Message> deleteCategory(@RequestHeader("Authorization") String token,
                                                  @PathVariable("category_id") Long category_id) {

        authService.isAuthenticated(token);

        CategoryDTO categoryDTO = categoryService.getById(category_id);

        if (categoryDTO == null) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.category.not.found"));
        }

        // Deletion only runs after the lookup has found the category. The response is a Message
        // with the localized success text rather than the deleted DTO.
        categoryService.deleteById(category_id);

        Message message = new Message();
        message.setMessage(messageService.getMessage("the.category.is.deleted.successfully"));

        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/get-categories-by-ids")
    public ResponseEntity<List<CategoryDTO>> getCategoriesByIds(
            @RequestBody GetCategoriesByIdsRequest request) {

        // The ids list from the body is handed to the service as-is. How the result is ordered and
        // what happens to unknown ids are decided by the service.
        return new ResponseEntity<>(categoryService.getCategoriesByIds(request.getIds()), HttpStatus.OK);
    }

}
