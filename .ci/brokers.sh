#!/usr/bin/env bash
# Starts the real message brokers that the push-stack tests use, on this machine: mosquitto
# (MQTT, 127.0.0.1:1883) and RabbitMQ (AMQP, 5672) with the user RabbitMQClient signs in as.
set -eu
pgrep -x mosquitto >/dev/null || mosquitto -d -p 1883
if ! rabbitmqctl status >/dev/null 2>&1; then
  rabbitmq-server -detached
  # -detached returns before the node is up
  for _ in $(seq 60); do
    rabbitmqctl status >/dev/null 2>&1 && break
    sleep 2
  done
fi
rabbitmqctl await_startup >/dev/null
rabbitmqctl list_users 2>/dev/null | grep -q '^admin' || rabbitmqctl add_user admin PASSWORD_PLACEHOLDER >/dev/null
rabbitmqctl set_permissions -p / admin '.*' '.*' '.*' >/dev/null
