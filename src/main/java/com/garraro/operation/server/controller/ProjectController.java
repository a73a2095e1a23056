/*
 * Exposes project operations under /project as POST endpoints. Each binds a JSON body, validates
 * it through @Valid and forwards it to ProjectService, whose ResponseParams becomes the response.
 * Some handlers also pass the raw HttpServletRequest so the service can read per-request data
 * beyond the body. The rest pass only the body, and createProjectUserList passes nothing. The
 * class holds no state besides the injected service, so behaviour for empty or duplicate input is
 * decided in the service.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.project.AddBookReq;
import com.garraro.entity.operation.req.project.AddFormatReq;
import com.garraro.entity.operation.req.project.AddProjectReq;
import com.garraro.entity.operation.req.project.AllProjectListReq;
import com.garraro.entity.operation.req.project.CopyProjectReq;
import com.garraro.entity.operation.req.project.DeleteProjectBookReq;
import com.garraro.entity.operation.req.project.EditProjectReq;
import com.garraro.entity.operation.req.project.EditProjectSortReq;
import com.garraro.entity.operation.req.project.EditStatusProjectReq;
import com.garraro.entity.operation.req.project.MyProjectDetailReq;
import com.garraro.entity.operation.req.project.MyProjectListReq;
import com.garraro.entity.operation.req.project.ProjectDetailReq;
import com.garraro.entity.operation.req.project.UpdateProjectIsCopyReq;
import com.garraro.operation.server.service.ProjectService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目管理
 */
@RestController
@RequestMapping("/project")
public class ProjectController {

    /**
     * Field-injected ProjectService bean shared by all handlers; Spring must resolve exactly one
     * candidate at startup.
     */
    @Autowired
    private ProjectService projectService;

    /**
     * Unlike several handlers here, this one forwards the raw servlet request along with the
     * validated body, so anything the service reads from the request comes from this same HTTP
     * call.
     */
    @PostMapping("/addProject")
    public ResponseParams addProject(@RequestBody @Valid AddProjectReq req, HttpServletRequest request) {
        return projectService.addProject(req, request);
    }

    @PostMapping("/projectDetail")
    public ResponseParams projectDetail(@RequestBody @Valid ProjectDetailReq req, HttpServletRequest request) {
        return projectService.projectDetail(req, request);
    }

    /**
     * Takes only the body, while projectDetail above also forwards the servlet request.
     */
    @PostMapping("/myProjectDetail")
    public ResponseParams myProjectDetail(@RequestBody @Valid MyProjectDetailReq req) {
        return projectService.myProjectDetail(req);
    }

    @PostMapping("/deleteProjectBook")
    public ResponseParams deleteProjectBook(@RequestBody @Valid DeleteProjectBookReq req) {
        return projectService.deleteProjectBook(req);
    }

    @PostMapping("/myProjectList")
    public ResponseParams myProjectList(@RequestBody @Valid MyProjectListReq req, HttpServletRequest request) {
        return projectService.myProjectList(req, request);
    }

    @PostMapping("/allProjectList")
    public ResponseParams allProjectList(@RequestBody @Valid AllProjectListReq req) {
        return projectService.allProjectList(req);
    }

    @PostMapping("/editProject")
    public ResponseParams editProject(@RequestBody @Valid EditProjectReq req, HttpServletRequest request) {
        return projectService.editProject(req, request);
    }

    /**
     * No request body is read or validated here, so a POST reaches the service the same way
     * whatever body it carries.
     */
    @PostMapping("/createProjectUserList")
    public ResponseParams createProjectUserList() {
        return projectService.createProjectUserList();
    }

    /**
     * Receives both the validated body and the servlet request, the same pattern as addProject and
     * editProject.
     */
    @PostMapping("/copyProject")
    public ResponseParams copyProject(@RequestBody @Valid CopyProjectReq req, HttpServletRequest request) {
        return projectService.copyProject(req, request);
    }

    @PostMapping("/editStatusProject")
    public ResponseParams editStatusProject(@RequestBody @Valid EditStatusProjectReq req) {
        return projectService.editStatusProject(req);
    }

    @PostMapping("/editProjectSort")
    public ResponseParams editProjectSort(@RequestBody @Valid EditProjectSortReq req) {
        return projectService.editProjectSort(req);
    }

    @PostMapping("/addBook")
    public ResponseParams addBook(@RequestBody @Valid AddBookReq req) {
        return projectService.addBook(req);
    }

    @PostMapping("/addFormat")
    public ResponseParams addFormat(@RequestBody @Valid AddFormatReq req) {
        return projectService.addFormat(req);
    }

    /**
     * Only the body is forwarded, and a body that fails validation is rejected by Spring before
     * the service is called.
     */
    @PostMapping("/updateProjectIsCopy")
    public ResponseParams updateProjectIsCopy(@RequestBody @Valid UpdateProjectIsCopyReq req) {
        return projectService.updateProjectIsCopy(req);
    }
}
