package com.garraro.entity.operation.res.user;

import lombok.Data;

@Data
public class UserListRes {
}
